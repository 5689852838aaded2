/*
 * Hosts the Picasa album list inside a child-fragment container and adds the album fragment as its
 * first entry. The album fragment is added from onCreateView when the host is PicasaActivity and
 * the view model already holds an account name, or from onReady while this fragment is visible.
 * addAlbumFragment adds it only while the child back stack is empty. clearBackStack pops every
 * child entry.
 */
package app.exif.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import net.garnovan.android.photoexifeditor.PicasaActivity;
import net.garnovan.android.photoexifeditor.R;
import net.garnovan.android.photoexifeditor.fragments.picasa.PicasaAlbumFragment;

import callbacks.ContainerListener;
import viewmodel.PicasaViewModel;

public class PicasaContainerFragment extends BaseListFragment implements ContainerListener {
	@Override
	int getContainerId() {
		return R.id.fragment_picasa_container;
	}
	
	@Override
	public void clearBackStack() {
		// A null name with POP_BACK_STACK_INCLUSIVE pops all entries, including the album
		// fragment.
		this.getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	private void addAlbumFragment() {
		synchronized (this) {
			// The check and the add run under the fragment's lock, and an entry on the child back
			// stack means the album fragment was already added, so later calls add nothing.
			if (this.getChildFragmentManager().getBackStackEntryCount()==0){
				Log.d("Frag", "addAlbumFragment");
				this.replaceChildFragment(new PicasaAlbumFragment(), true);
			}
		}
	}

	@Override
	int getLayoutResId() {
		return R.layout.fragment_picasa;
	}
	
	@Override
	public void onReady(boolean viaTimeout) {
		if (this.isVisible()){
			addAlbumFragment();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		if (this.activity != null && this.activity instanceof PicasaActivity) {
			PicasaViewModel picasaModel = new ViewModelProvider(this).get(PicasaViewModel.class);
			if (!TextUtils.isEmpty(picasaModel.getAccountName())) {
				addAlbumFragment();
			}
		}
		return v;
	}
}
