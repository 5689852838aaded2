/*
 * Lets the user edit a photo's capture date and time and writes it back as a "year:month:day
 * hour:minute:second" string. onCreate seeds a Calendar from the photo's stored value, or keeps
 * the current time when there is none or it cannot be parsed. onCreateView binds a DatePicker and
 * three NumberPickers to that Calendar. Each picker change sets one Calendar field and rebuilds
 * the toolbar subtitle. The save action copies that subtitle into the photo and notifies the
 * listener. newInstance must be used so the photo is set before onCreate runs.
 */
package app.exif.map;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.appbar.MaterialToolbar;

import app.exif.Photo;
import listeners.ValueSelectionListener;
import app.storage.LogFactory;

import java.util.Calendar;
import java.util.Locale;

import net.garnovan.android.photoexifeditor.R;

import org.apache.log4j.Logger;

public class CapturedTimeDialog extends DialogFragment implements Toolbar.OnMenuItemClickListener {

    private static final String TAG = "i";


    // global variables
    private Logger logger;
    /**
     * Photo being edited; set only through newInstance, so a fragment created any other way has it
     * null and dismisses itself in onCreate.
     */
    private Photo entry;
    /**
     * Optional; told the key "DateTime" after a save has written the new value into entry.
     */
    private ValueSelectionListener listener;


    // dialog views
    private MaterialToolbar toolbar;
    private LinearLayout timeGroup;
    private DatePicker datePicker;
    private NumberPicker hourPicker, minutePicker, secondPicker;
    /**
     * Holds the date and time being edited; each picker writes one field into it and
     * updateSubtitle renders all six.
     */
    private Calendar calendar;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // logging
        logger = LogFactory.getLogger(TAG);
        logger.debug("onCreate");


        // load datetime
        calendar = Calendar.getInstance();


        // set datetime from photo if set
        if (entry != null) {
            // With no stored value, or when parsing fails, the calendar keeps the current time it
            // was created with.
            String dateTime = entry.getDateTime();
            if (dateTime != null) try {
                // parse time [ex: 2021:01:01 01:02:03]
                String[] parts = dateTime.split(" ");
                // Example: "2021:01:01 01:02:03" splits into date [2021, 01, 01] and time [01, 02,
                // 03]; a string with no space or too few parts throws
                // ArrayIndexOutOfBoundsException and non-digits throw NumberFormatException, both
                // caught below.
                String[] date = parts[0].split(":");
                String[] time = parts[1].split(":");
                // Calendar months are zero-based, so month 01 becomes 0. All six values are parsed
                // before set runs, so a parse failure leaves the calendar untouched. Out-of-range
                // values such as day 30 of month 02 roll forward because Calendar is lenient by
                // default.
                calendar.set(Integer.parseInt(date[0]), (Integer.parseInt(date[1]) - 1), Integer.parseInt(date[2]),
                        Integer.parseInt(time[0]), Integer.parseInt(time[1]), Integer.parseInt(time[2]));
                logger.debug("Set Hour: " + time[0]);
                logger.debug("Set Minute: " + time[1]);
                logger.debug("Set Second: " + time[2]);
                logger.debug("Set current time to " + dateTime);
            }
            catch (Exception e) {
                logger.error("Recovering from parsing time: " + e.getMessage(), e);
            }
        }
        else {
            // With no photo there is nothing to edit or save into, so the dialog closes; allowing
            // state loss avoids the exception a plain dismiss throws after state has been saved.
            dismissAllowingStateLoss();
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        logger.debug("onCreateView");
        View view = inflater.inflate(R.layout.fragment_dialog_captured_time, container, false);


        // initialize views
        toolbar = view.findViewById(R.id.fragment_dialog_captured_time_toolbar);
        toolbar.inflateMenu(R.menu.menu_captured_time);
        toolbar.setNavigationOnClickListener(this::onDismissClick);
        toolbar.setOnMenuItemClickListener(this);
        timeGroup = view.findViewById(R.id.captured_time_group);


        // initialize date picker
        datePicker = view.findViewById(R.id.captured_time_date);
        // DatePicker uses the same zero-based month as Calendar, so values pass through unchanged;
        // later date changes go to setDate.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this::setDate);
        // On API 23 and lower only the spinners are shown, without the calendar view.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            datePicker.setCalendarViewShown(false);
        }


        // initialize time
        view.findViewById(R.id.captured_time_time_group).setVisibility(View.VISIBLE);


        // initialize hour picker
        hourPicker = view.findViewById(R.id.captured_time_hour);
        // The range 0 to 23 matches HOUR_OF_DAY, the 24-hour field this class uses throughout.
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        hourPicker.setOnValueChangedListener(this::setHour);


        // initialize minute picker
        minutePicker = view.findViewById(R.id.captured_time_minute);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
        minutePicker.setOnValueChangedListener(this::setMinute);


        // initialize second picker
        secondPicker = view.findViewById(R.id.captured_time_second);
        secondPicker.setMinValue(0);
        secondPicker.setMaxValue(59);
        secondPicker.setValue(calendar.get(Calendar.SECOND));
        secondPicker.setOnValueChangedListener(this::setSecond);


        // update time
        updateSubtitle();


        // update orientation
        updateOrientation(getResources().getConfiguration());


        // return view to show
        return view;
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the time pickers' arrangement for the new orientation.
        updateOrientation(newConfig);
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {


        // handle save click
        if (item.getItemId() == R.id.action_save) {
            // The subtitle, not the calendar, is what gets saved, so every calendar change must be
            // followed by updateSubtitle for the stored string to match the pickers.
            logger.debug("onMenuItemClick:action_save: " + toolbar.getSubtitle().toString());
            entry.setDateTime(toolbar.getSubtitle().toString());


            // propagate event and dismiss
            if (listener != null) {
                // The listener is notified only after entry already holds the new value.
                listener.onValueSelected("DateTime");
            }
            dismissAllowingStateLoss();
            return true;
        }


        // handle now click
        else if (item.getItemId() == R.id.action_now) {


            // get for local time
            final Calendar now = Calendar.getInstance();


            // update calendar
            calendar.set(Calendar.YEAR, now.get(Calendar.YEAR));
            // All six fields come from one snapshot, so they describe a single instant even if the
            // clock moves on while they are copied.
            calendar.set(Calendar.MONTH, now.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, now.get(Calendar.SECOND));


            // update controls
            datePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            // NumberPicker.setValue does not call the change listeners, which is why the calendar
            // was set directly above; the subtitle is then rebuilt so a following save writes this
            // time.
            hourPicker.setValue(now.get(Calendar.HOUR_OF_DAY));
            minutePicker.setValue(now.get(Calendar.MINUTE));
            secondPicker.setValue(now.get(Calendar.SECOND));
            updateSubtitle();


            return true;
        }


        // nothing handled
        return false;
    }


    // listener entry points
    public static void handleDismissClick(CapturedTimeDialog owner, View view) {
        // Static forwarders let code outside the class reach the private handlers, given an
        // explicit owner.
        owner.onDismissClick(view);
    }

    public static void handleHourChanged(CapturedTimeDialog owner, NumberPicker picker, int oldValue, int newValue) {
        owner.setHour(picker, oldValue, newValue);
    }

    public static void handleDateChanged(CapturedTimeDialog owner, DatePicker picker, int year, int month, int dayOfMonth) {
        owner.setDate(picker, year, month, dayOfMonth);
    }

    public static void handleSecondChanged(CapturedTimeDialog owner, NumberPicker picker, int oldValue, int newValue) {
        owner.setSecond(picker, oldValue, newValue);
    }

    public static void handleMinuteChanged(CapturedTimeDialog owner, NumberPicker picker, int oldValue, int newValue) {
        owner.setMinute(picker, oldValue, newValue);
    }


    private void onDismissClick(View view) {
        // Closes without touching the photo or notifying the listener, so any edits are discarded.
        dismiss();
    }


    private void setDate(DatePicker view, int year, int month, int dayOfMonth) {
        // The month arrives zero-based from DatePicker and is stored as is.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateSubtitle();
    }


    private void setHour(NumberPicker picker, int oldValue, int newValue) {
        logger.debug("Set Hour: old [" + oldValue + "] to new: " + newValue);
        // Only the changed field is set; the date and the other time fields keep their values.
        this.calendar.set(Calendar.HOUR_OF_DAY, newValue);
        updateSubtitle();
    }

    private void setMinute(NumberPicker picker, int oldValue, int newValue) {
        logger.debug("Set Minute: old [" + oldValue + "] to new: " + newValue);
        this.calendar.set(Calendar.MINUTE, newValue);
        updateSubtitle();
    }

    private void setSecond(NumberPicker picker, int oldValue, int newValue) {
        logger.debug("Set Second: old [" + oldValue + "] to new: " + newValue);
        this.calendar.set(Calendar.SECOND, newValue);
        updateSubtitle();
    }


    private void updateOrientation(Configuration configuration) {
        // update time orientation
        int time_orientation = (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
        // Portrait stacks the time group vertically; any other orientation lays it out in a row.
        timeGroup.setOrientation(time_orientation);
    }


    private void updateSubtitle() {
        // Example: year 2021, month index 0, day 5 and 7:08:09 render "2021:01:05 07:08:09". Only
        // the year is unpadded, and Locale.US keeps ASCII digits whatever the device locale.
        String fmt = "%d:%02d:%02d %02d:%02d:%02d";
        this.toolbar.setSubtitle(String.format(Locale.US, fmt,
                calendar.get(Calendar.YEAR),
                (calendar.get(Calendar.MONTH) + 1),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)));
    }


    // static instance accessors
    public static CapturedTimeDialog newInstance(Photo entry) {
        final CapturedTimeDialog fragment = new CapturedTimeDialog();
        fragment.entry = entry;
        // Style is set here, before the dialog is built, since setStyle has no effect afterwards;
        // entry is a plain field, not a saved argument.
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, fragment.getTheme());
        return fragment;
    }


    // used to set a event listener
    public void setListener(ValueSelectionListener listener) {
        // Without a listener, a save still updates the photo but nothing is notified.
        this.listener = listener;
    }
}
