/*
 * Receives the date picked in a DatePickerDialog and writes it to the activity's birthday text
 * with localized year, month and day suffixes. It also shows the zodiac sign for that month and
 * day and keeps the three parts in the activity's birth fields.
 */
package com.study.li.moomei;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.study.li.moomei.util.DateUtil;

class PersonInfoDateSetListener implements DatePickerDialog.OnDateSetListener {

    final PersonInfoActivity activity;

    PersonInfoDateSetListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are zero-based, so March arrives as 2 and is shown and stored as 3.
        activity.birthText.setText(year +
                activity.getResources().getString(R.string.time_year) +
                (monthOfYear + 1) + activity.getResources().getString(R.string.time_month) +
                dayOfMonth + activity.getResources().getString(R.string.time_day));
        String zodiac = DateUtil.getZodiac(monthOfYear + 1, dayOfMonth);
        activity.starText.setText(zodiac);

        activity.birthYear = year;
        activity.birthMonth = monthOfYear + 1;
        activity.birthDay = dayOfMonth;
    }
}
