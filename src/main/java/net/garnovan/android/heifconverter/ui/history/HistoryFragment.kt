/*
 * Shows finished media items from the database one page at a time and lets the user open, inspect,
 * delete or clear them. The total count is observed once; each change recomputes the page count,
 * moves back to the last page if the current one no longer exists, and refreshes the controls.
 * Each page is observed through its own LiveData, which loadPage swaps out, and its items feed
 * HistoryAdapter and the toolbar subtitle. Deletes and clears run on the IO dispatcher behind a
 * progress dialog, then a main-thread callback may reload page one. The current page number is
 * saved to shared preferences when the view is destroyed and restored when it is created.
 */
package net.garnovan.android.heifconverter.ui.history

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.garnovan.android.photoexifeditor.R
import app.history.HistoryAdapter
import app.resources2.ToastFragment
import app.ui.binding.ClearListCallback
import model.MediaItem
import database.DatabaseProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import wf.MediaViewerDialog

/**
 * Extends ToastFragment, whose showToast is used when an item cannot be opened.
 */
class HistoryFragment : ToastFragment() {

    private var binding: ClearListCallback? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because binding is set to null
     * there.
     */
    private val requireBinding get() = binding!!
    private lateinit var sharedPref: SharedPreferences
    /**
     * Kept so loadPage can detach the previous page's observer; otherwise earlier pages would keep
     * overwriting the list.
     */
    private var pageLiveData: LiveData<List<MediaItem>>? = null
    private var totalCount = 0
    /**
     * Rows per page, passed to the DAO as the page size and used to compute pageCount.
     */
    private var pageSize = 30
    /**
     * One-based page number; loadPage passes currentPage - 1 to the DAO.
     */
    private var currentPage = 1
    /**
     * Never below 1, even with no items, because onTotalCountChanged adds 1 when the total is
     * zero.
     */
    private var pageCount = 1
    private var pageItemCount = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ClearListCallback.inflate(inflater, container, false)
        val root = requireBinding.root

        sharedPref = requireContext().getSharedPreferences("avico", Context.MODE_PRIVATE)
        // Restores the page saved in onDestroyView, defaulting to 1 on first use.
        currentPage = sharedPref.getInt("Key.HistoryLastPage", 1)

        setupObservers()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Runs after binding is cleared, so it uses only sharedPref, which onCreateView set.
        sharedPref.edit {
            putInt("Key.HistoryLastPage", currentPage)
        }
    }

    private fun setupObservers() {
        // Returns true for every menu item, so all clicks count as handled.
        requireBinding.toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.clear_all) {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.action_clear_all_history)
                    .setMessage(R.string.clear_all_history_msg_text)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        clearAllHistory()
                    }
                    .setNegativeButton(android.R.string.cancel, null)
                    .setNeutralButton(R.string.action_clear_history_records) { _, _ ->
                        clearHistoryRecords()
                    }
                    .show()
            }
            true
        }

        // If the database or DAO is null, no count observer is added and totalCount stays 0.
        DatabaseProvider.getDatabase()?.getItemDao()?.observeFinishedCount()
        ?.observe(viewLifecycleOwner) { total ->
            onTotalCountChanged(total)
        }

        setupHistoryList()
    }

    /**
     * 更新歷史紀錄的總數跟總頁數
     */
    private fun onTotalCountChanged(total: Int) {
        totalCount = total
        // Ceiling division: 61 items with pageSize 30 gives 61 % 30 = 1, so 1 + 2 = 3 pages, while
        // 60 gives 0 + 2 = 2.
        pageCount = if (totalCount != 0) {
            (if ((totalCount % pageSize) > 0) 1 else 0) + (totalCount / pageSize)
        } else {
            // With zero items this yields 0 / 30 + 1 = 1, a single empty page.
            totalCount / pageSize + 1
        }

        // Clamp after deletions shrink the total, and load that page, so the page number shown and
        // saved stays within the new page count; a stale page past the end would show an empty list.
        if (currentPage > pageCount) {
            loadPage(pageCount)
        }

        updateControls()
    }

    /**
     * 顯示頁碼選擇介面
     */
    private fun showPagePickerDialog() {
        // Labels run from "1" to pageCount, and the checked index is currentPage - 1 to match the
        // zero-based list position.
        val items = (1..pageCount).map {
            "$it"
        }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.page_number)
            .setSingleChoiceItems(items.toTypedArray(), currentPage - 1) { dialog, position ->
                val newPage = position + 1
                // Picking the page already shown only closes the dialog.
                if (currentPage != newPage) {
                    loadPage(newPage)
                }
                dialog.dismiss()
            }
            .show()
    }

    /**
     * 載入第幾頁的歷史紀錄
     */
    private fun loadPage(pageNo: Int) {
        currentPage = pageNo

        // Detaches the old page's observer before a new query replaces it.
        pageLiveData?.removeObservers(viewLifecycleOwner)

        // If the database or DAO is null, pageLiveData becomes null and nothing loads, though
        // currentPage has already changed.
        pageLiveData = DatabaseProvider.getDatabase()?.getItemDao()
            ?.observeFinishedPage(pageSize, currentPage - 1)
            ?.apply {
                observe(viewLifecycleOwner) { items ->
                    updateHistoryList(items)
                }
            }
    }

    /**
     * 更新歷史紀錄列表
     */
    private fun updateHistoryList(items: List<MediaItem>) {
        // Set before updateControls, which puts pageItemCount in the subtitle.
        pageItemCount = items.size

        updateControls()

        val clearAll = requireBinding.toolbar.menu.findItem(R.id.clear_all)
        // The clear-all action is hidden whenever the current page is empty.
        clearAll.isVisible = items.isNotEmpty()

        // The cast holds because setupHistoryList installs a HistoryAdapter before its first
        // loadPage.
        val adapter = requireBinding.historyList.adapter as HistoryAdapter
        adapter.submitList(items)
    }

    /**
     * 初始化控制項目
     */
    private fun setupHistoryList() {
        requireBinding.historyList.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                RecyclerView.VERTICAL
            )
        )
        // The override makes each row span the list width and wrap its height.
        requireBinding.historyList.layoutManager = object : LinearLayoutManager(requireContext()) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

        }

        // Callbacks in order: show details, open the item, delete it.
        requireBinding.historyList.adapter = HistoryAdapter(
            requireContext(),
            { showItemDetails(it) },
            { openItem(it) },
            { delete(it) }
            )
        requireBinding.firstPageButton.setOnClickListener { gotoFirstPage(it) }
        requireBinding.previousPageButton.setOnClickListener { gotoPreviousPage(it) }
        requireBinding.nextPageButton.setOnClickListener { gotoNextPage(it) }
        requireBinding.lastPageButton.setOnClickListener { gotoLastPage(it) }
        requireBinding.pageNumberButton.setOnClickListener { showPagePicker(it) }

        // Loads the restored page; the count observer may later move it back if that page no
        // longer exists.
        loadPage(currentPage)
    }

    private fun showItemDetails(item: MediaItem) {
        MediaViewerDialog.create2(item).show(
            childFragmentManager, MediaViewerDialog::class.java.name
        )
    }

    /**
     * 開啟歷史紀錄項目
     */
    private fun openItem(item: MediaItem) {
        try {
            // Any exception from starting the activity shows a toast instead of crashing the
            // screen.
            startActivity(item.intent(requireContext()))
        } catch (e: Exception) {
            showToast(R.string.act_not_found)
        }
    }

    /**
     * 刪除歷史記錄
     */
    private fun delete(item: MediaItem) {
        deleteHistoryItem(item)
    }

    /**
     * 跳到第一頁
     */
    private fun gotoFirstPage(v: View) {
        loadPage(1)
    }

    /**
     * 跳到上一頁
     */
    private fun gotoPreviousPage(v: View) {
        // No lower bound here; the button is INVISIBLE on page 1, per updateControls.
        loadPage(currentPage - 1)
    }

    /**
     * 跳到下一頁
     */
    private fun gotoNextPage(v: View) {
        // No upper bound here; the button is INVISIBLE on the last page.
        loadPage(currentPage + 1)
    }

    /**
     * 跳到最後一頁
     */
    private fun gotoLastPage(v: View) {
        loadPage(pageCount)
    }

    /**
     * 顯示頁碼選擇列表
     */
    private fun showPagePicker(v: View) {
        showPagePickerDialog()
    }

    /**
     * 更新所有介面控制項目的狀態
     */
    private fun updateControls() {
        // totalCount selects the plural form, and pageItemCount and totalCount fill the format
        // arguments, e.g. "30 of 61".
        requireBinding.toolbar.subtitle = resources.getQuantityString(
            R.plurals.history_screen_status_bar_text,
            totalCount, pageItemCount, totalCount
        )

        requireBinding.emptyView.visibility = if (totalCount == 0) View.VISIBLE else View.GONE
        requireBinding.previousPagesHint.visibility = if (currentPage > 1) View.VISIBLE else View.GONE

        // INVISIBLE rather than GONE keeps each button's space, so the row does not shift between
        // pages.
        requireBinding.firstPageButton.visibility = if (currentPage > 1) View.VISIBLE else View.INVISIBLE
        requireBinding.previousPageButton.visibility = if (currentPage > 1) View.VISIBLE else View.INVISIBLE
        requireBinding.nextPageButton.visibility = if (currentPage < pageCount) View.VISIBLE else View.INVISIBLE
        requireBinding.lastPageButton.visibility = if (currentPage < pageCount) View.VISIBLE else View.INVISIBLE

        // The picker is disabled when there is only one page to choose.
        requireBinding.pageNumberButton.isEnabled = pageCount != 1
        requireBinding.pageNumberButton.text = getString(R.string.current_page, currentPage)
    }

    /**
     * 刪除指定的歷史紀錄項目
     */
    private fun deleteHistoryItem(item: MediaItem) {
        // The UI callback is empty, so no explicit reload follows a single delete.
        runWithProgress(
            { deleteItemFromDatabase(item) }, { }
        )
    }

    /**
     * 從資料庫中刪除指定的歷史紀錄項目
     */
    private fun deleteItemFromDatabase(item: MediaItem) {
        DatabaseProvider.getDatabase()?.getItemDao()?.deleteItem(item)
    }

    /**
     * 移除所有歷史紀錄
     */
    private fun clearAllHistory() {
        // Calls deleteAll on the DAO, then loads page 1 on the main thread.
        runWithProgress(
            { clearHistoryTable() }, { reloadFirstPage() }
        )
    }

    /**
     * 清空歷史紀錄資料表
     */
    private fun clearHistoryTable() {
        DatabaseProvider.getDatabase()?.getItemDao()?.deleteAll()
    }

    /**
     * 重新載入第一頁的歷史紀錄
     */
    private fun reloadFirstPage() {
        loadPage(1)
    }

    /**
     * 清除歷史紀錄記錄
     */
    private fun clearHistoryRecords() {
        // This neutral-button action calls deletePending instead of deleteAll, then also reloads
        // page 1.
        runWithProgress(
            { deleteAllRecords() }, { reloadFirstPageAfterDelete() }
        )
    }

    /**
     * 從資料庫中清除歷史紀錄記錄
     */
    private fun deleteAllRecords() {
        DatabaseProvider.getDatabase()?.getItemDao()?.deletePending()
    }

    /**
     * 重新載入第一頁的歷史紀錄
     */
    private fun reloadFirstPageAfterDelete() {
        loadPage(1)
    }

    /**
     * 執行進度條的呼叫
     */
    private fun runWithProgress(doAsync: () -> Unit, onUIThread: () -> Unit) {
        // Tied to the view, so the callback, which loads a page through viewLifecycleOwner, does
        // not run once the view is gone.
        val coroutineScope = viewLifecycleOwner.lifecycleScope

        // The launch runs on the main dispatcher, so the dialog is created on the UI thread before
        // switching to IO.
        coroutineScope.launch {
            val alertDialog = AlertDialog.Builder(requireContext())
                .setView(R.layout.progress_msg)
                .setCancelable(false)
                .show()

            // doAsync runs on IO; the nested switch to Main runs the callback first and then
            // dismisses the non-cancelable dialog.
            withContext(Dispatchers.IO) {
                doAsync.invoke()

                withContext(Dispatchers.Main) {
                    onUIThread.invoke()
                    alertDialog.dismiss()
                }
            }
        }
    }

    companion object
}
