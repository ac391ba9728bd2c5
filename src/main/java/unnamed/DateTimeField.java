package unnamed;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date and time picker built from scrollable number lists, with arrow buttons that step the day,
 * month and year and Set and Cancel buttons that close it.
 */
final class DateTimeField extends Container implements ActionHandler {

    final DatePicker owner;
    private Button setButton;
    private Button cancelButton;
    private Button upButton;
    private Button downButton;
    private Button upButtonAlt;
    private Button downButtonAlt;
    private Button upButtonExtra;
    private Button downButtonExtra;
    private NumberField monthField;
    private NumberField dayField;
    private NumberField yearField;
    private NumberField hourField;
    private NumberField minuteField;
    private NumberField amPmField;
    private Container fieldGroup;
    private FieldListener listener;

    /**
     * Builds the arrow buttons, the six lists and the focus order between them. Any arrow image
     * that fails to load leaves its button null, so the restyling further down would throw.
     */
    DateTimeField(DatePicker owner, Integer titleId) {
        this.owner = owner;
        listener = new BoundsListener(this);
        e("Df4LwuitComp");
        a(new Layout());
        e(false);
        ImageLoader upArrow;
        ImageLoader downArrow;
        try {
            upArrow = ImageLoader.loadFromPath("/up_arrow_trans.png");
            upButton = new Button(upArrow);
            upButton.d(4);
            upButton.e("Df4LwuitCompCtrlBtn");
            downArrow = ImageLoader.loadFromPath("/down_arrow_trans.png");
            downButton = new Button(downArrow);
            downButton.d(4);
            downButton.e("Df4LwuitCompCtrlBtn");

            upButtonAlt = new Button(upArrow);
            upButtonAlt.d(4);
            upButtonAlt.e("Df4LwuitCompCtrlBtn");
            downButtonAlt = new Button(downArrow);
            downButtonAlt.d(4);
            downButtonAlt.e("Df4LwuitCompCtrlBtn");

            upButtonExtra = new Button(upArrow);
            upButtonExtra.d(4);
            upButtonExtra.e("Df4LwuitCompCtrlBtn");
            downButtonExtra = new Button(downArrow);
            downButtonExtra.d(4);
            downButtonExtra.e("Df4LwuitCompCtrlBtn");
        } catch (IOException error) {
            error.printStackTrace();
        }

        // The Set and Cancel labels come from localization, falling back to the English text when
        // no key is found.
        setButton = new Button(Localization.a().b("Df4LwuitCompCtrlBtn.Set", "Set"));
        cancelButton = new Button(Localization.a().b("Df4LwuitCompCtrlBtn.Cancel", "Cancel"));
        setButton.e("Df4LwuitCompCtrlBtn");
        cancelButton.e("Df4LwuitCompCtrlBtn");
        downButton.e("Df4LwuitCompCtrlBtn");
        upButtonAlt.e("Df4LwuitCompCtrlBtn");
        downButtonAlt.e("Df4LwuitCompCtrlBtn");
        upButtonExtra.e("Df4LwuitCompCtrlBtn");
        downButtonExtra.e("Df4LwuitCompCtrlBtn");

        setButton.d(4);
        cancelButton.d(4);
        downButton.d(4);
        upButtonAlt.d(4);
        downButtonAlt.d(4);
        upButtonExtra.d(4);
        downButtonExtra.d(4);

        // Every button takes the wider of the Set and Cancel widths. Both take the font height
        // plus 6 as their height, so the two columns of arrows line up with the text buttons.
        int h = setButton.q().l().a();
        int cw = cancelButton.aA();
        int osw = setButton.aA();
        int w = cw > osw ? cw : osw;

        cancelButton.m(h + 6);
        setButton.m(h + 6);
        cancelButton.l(w);
        setButton.l(w);
        upButton.l(w);
        downButton.l(w);
        upButtonAlt.l(w);
        downButtonAlt.l(w);
        upButtonExtra.l(w);
        downButtonExtra.l(w);
        upButton.l(w);
        setButton.k(true);
        cancelButton.k(true);

        setButton.a(this);
        cancelButton.a(this);
        upButton.a(this);
        downButton.a(this);
        upButtonAlt.a(this);
        downButtonAlt.a(this);
        upButtonExtra.a(this);
        downButtonExtra.a(this);

        // The argument is a java.util.Calendar field number: 1 YEAR, 2 MONTH, 5 DAY_OF_MONTH, 10
        // HOUR, 12 MINUTE, 9 AM_PM.
        yearField = createField(1);
        monthField = createField(2);
        dayField = createField(5);
        hourField = createField(10);
        minuteField = createField(12);
        amPmField = createField(9);

        // Layout from left to right: a column of up arrows, the day/month/year column, a column of
        // down arrows, then Set and Cancel.
        Container ctrlBtnCont = new Container(new FlowLayout(4));
        Container ctrlCont1 = new Container(new BoxLayout(1));
        Container ctrlCont2 = new Container(new BoxLayout(1));
        ctrlCont1.b(upButton);
        ctrlCont2.b(downButton);
        ctrlCont1.b(upButtonAlt);
        ctrlCont2.b(downButtonAlt);
        ctrlCont1.b(upButtonExtra);
        ctrlCont2.b(downButtonExtra);
        ctrlBtnCont.b(setButton);
        ctrlBtnCont.b(cancelButton);

        b((Component2) ctrlCont1);
        b((Component2) getFieldContainer());
        b((Component2) ctrlCont2);
        b((Component2) ctrlBtnCont);

        // Explicit focus neighbours for directional navigation. They form a cycle through the
        // arrows, Set and Cancel rather than following screen geometry.
        yearField.o(downButtonAlt);
        yearField.p(setButton);
        monthField.o(downButton);
        monthField.p(setButton);
        dayField.o(cancelButton);
        dayField.p(upButtonAlt);
        cancelButton.o(setButton);
        cancelButton.n(setButton);
        cancelButton.m(upButton);
        cancelButton.p(upButton);
        setButton.o(downButtonAlt);
        setButton.n(downButtonAlt);
        setButton.m(cancelButton);
        setButton.p(cancelButton);
        upButton.o(cancelButton);
        upButton.n(downButton);
        upButton.m(downButton);
        upButton.p(upButtonAlt);
        downButton.o(upButtonAlt);
        downButton.n(upButton);
        downButton.m(upButton);
        downButton.p(downButtonAlt);
        upButtonAlt.o(upButton);
        upButtonAlt.n(downButtonAlt);
        upButtonAlt.m(downButtonAlt);
        upButtonAlt.p(upButtonExtra);
        downButtonAlt.o(downButton);
        downButtonAlt.n(upButtonAlt);
        downButtonAlt.m(setButton);
        downButtonAlt.p(downButtonExtra);
        upButtonExtra.o(upButtonAlt);
        upButtonExtra.n(downButtonExtra);
        upButtonExtra.m(downButtonExtra);
        upButtonExtra.p(downButton);
        downButtonExtra.o(downButtonAlt);
        downButtonExtra.n(upButtonExtra);
        downButtonExtra.m(setButton);
        downButtonExtra.p(setButton);
    }

    /**
     * Reads the six lists back into epoch millis in the default time zone, with seconds and
     * milliseconds cleared. The hour list's 12 is twelve o'clock, which Calendar.HOUR takes as 0.
     */
    private long getSelectedMillis() {
        int year = ((BoundedModel) yearField.x())
                .c(yearField.v());
        int month = ((BoundedModel) monthField.x())
                .c(monthField.v());
        int day = ((BoundedModel) dayField.x())
                .c(dayField.v());
        int hour = ((BoundedModel) hourField.x())
                .c(hourField.v());
        int minute = ((BoundedModel) minuteField.x())
                .c(minuteField.v());
        int ampm = ((BoundedModel) amPmField.x())
                .c(amPmField.v());

        Calendar cl = Calendar.getInstance();
        cl.setTimeZone(TimeZone.getDefault());
        cl.set(1, year);
        cl.set(2, month);
        cl.set(5, day);
        cl.set(10, hour == 12 ? 0 : hour);
        cl.set(12, minute);
        cl.set(13, 0);
        cl.set(14, 0);
        // AM_PM goes in after HOUR so that the calendar resolves the hour together with the
        // half-day when it computes the time.
        cl.set(9, ampm);

        Date selectedDate = cl.getTime();

        // Calendar.getTime never returns null, so in practice the owner's stored time is not used
        // as a fallback here.
        if (selectedDate != null) {
            return selectedDate.getTime();
        } else {
            return DatePicker.selectedTimeOf(owner);
        }
    }

    /**
     * Moves every list to the owner's stored time. Hour 0, which is 12 AM or 12 PM, is shown as
     * 12.
     */
    private void resetToCurrentTime() {
        Calendar cl = Calendar.getInstance();
        java.util.TimeZone defaultTz = java.util.TimeZone.getDefault();
        cl.setTimeZone(defaultTz);

        Date currentDate = new Date(DatePicker.selectedTimeOf(owner));
        cl.setTime(currentDate);

        int currYear = cl.get(1);
        int currMonth = cl.get(2);
        int currDay = cl.get(5);
        int currHour = cl.get(10);
        if (currHour == 0) {
            currHour = 12;
        }
        int currMinute = cl.get(12);
        int currAmPm = cl.get(9);
        setFields(currYear, currMonth, currDay, currHour, currMinute, currAmPm);
    }

    /**
     * The year and month must be selected before the day list is rebuilt for that month and year,
     * otherwise the day index would be looked up in the old month's list.
     */
    private void setFields(int year, int month, int day, int hour, int minute, int amOrPm) {
        int index = ((BoundedModel) yearField.x()).a(new Integer(year));
        yearField.a(index, true);
        index = ((BoundedModel) monthField.x()).a(new Integer(month));
        monthField.a(index, true);
        ((DayList) dayField.x()).setItems(year, month, DatePicker.dayLabels(month, year));
        index = ((BoundedModel) dayField.x()).a(new Integer(day));
        dayField.a(index, true);
        index = ((BoundedModel) hourField.x()).a(new Integer(hour));
        hourField.a(index, true);
        index = ((BoundedModel) minuteField.x()).a(new Integer(minute));
        minuteField.a(index, true);
        index = ((BoundedModel) amPmField.x()).a(new Integer(amOrPm));
        amPmField.a(index, true);
    }

    /**
     * Creates one scrolling list for a Calendar field. Its size comes from a sample string
     * measured in the list's font, plus 12 px padding in each direction.
     */
    private NumberField createField(int calendarField) {

        NumberField f = new NumberField(BoundedModel.d(calendarField));
        f.e("Df4LwuitFieldLst");
        f.c(true);
        f.a_(true);
        f.i(10);
        f.e(1);
        f.b(new Dimension(0, 0));
        f.o(false);
        f.aR().a(Border2.b());
        f.aQ().a(Border2.b());
        Localizer lzr = f.q().l();
        int h = lzr.a();
        int w;
        String sample;
        // Only the year, day and month lists get the listener, so changing any of them triggers a
        // day-list re-check. The hour, minute and AM/PM lists do not.
        switch (calendarField) {
            case 1: {
                sample = "299999";
                w = lzr.a(sample);
                f.a(listener);
                break;
            }
            case 5: {
                sample = "5555";
                w = lzr.a(sample);
                f.a(listener);
                break;
            }
            case 2: {
                sample = "AAAAA";
                w = lzr.a(sample);
                f.a(listener);
                break;
            }
            case 9: {
                sample = "AM";
                w = lzr.a(sample);
                break;
            }
            case 10:
            case 11:
            case 12: {
                sample = "55";
                w = lzr.a(sample);
                break;
            }
            // Any Calendar field other than 1, 2, 5, 9, 10, 11 or 12 is rejected.
            default: {
                throw new IllegalArgumentException("unknown field");
            }
        }
        f.a((Object) sample);
        f.a(new Dimension(w + 12, h + 12));
        f.a(new StringCellRenderer());
        return f;
    }

    /**
     * Lazily builds the column holding the day, month and year lists.
     */
    private Container getFieldContainer() {
        if (fieldGroup == null) {
            fieldGroup = new Container(new BoxLayout(1));
            upButton.m(true);
            fieldGroup.b(dayField);
            fieldGroup.b(monthField);
            fieldGroup.b(yearField);
            fieldGroup.m(45);
        }
        return fieldGroup;
    }

    /**
     * Day numbers valid for the month and year currently selected. The year list holds strings,
     * which are parsed here. A non-numeric entry throws NumberFormatException.
     */
    private Integer[] getValidValues() {
        Integer selectedMonth = ((MonthModel) monthField.x())
                .c(monthField.v());
        YearModel defaultYearModel = (YearModel) yearField.x();
        Object yearSelection = defaultYearModel.a(defaultYearModel.b());
        final int year = Integer.parseInt((String) yearSelection);

        final Integer[] validValues = DatePicker.dayNumbers(selectedMonth, year);
        return validValues;
    }

    @Override
    public final void handleCommand(ActionEvent evt) {
        Object source = evt.getData();
        DayList days = (DayList) dayField.x();
        Integer[] validValues = getValidValues();
        final Integer firstDay = validValues[0];
        final Integer lastDay = validValues[validValues.length - 1];
        if (upButton == source) {
            int selected = dayField.v();

            DayList days2 = (DayList) dayField.x();
            Integer[] validValues2 = getValidValues();
            Integer selectedDay = days2.valueAt(dayField.v());
            boolean isOldDayAMatch = false;
            // Looks for the current day in the valid days shifted by one. Stepping up at the first
            // day instead wraps to the last day.
            for (int i = 0; i < validValues2.length; i++) {
                if (selectedDay.intValue() == validValues2[i].intValue() - 1) {
                    isOldDayAMatch = true;
                    break;
                }
            }

            if (isOldDayAMatch) {
                dayField.d(selected - 1);
            } else {
                int newSelectedIndex = days.indexOf(lastDay);
                dayField.a(newSelectedIndex, true);
            }
            DatePicker.setSelectedTime(this.owner, this.owner.getSelectedTime(true));
            if (DatePicker.selectedTimeOf(owner) != getSelectedMillis()) {
                resetToCurrentTime();
            }
        } else if (downButton == source) {
            int selected = dayField.v();

            DayList days2 = (DayList) dayField.x();
            Integer[] validValues2 = getValidValues();
            Integer selectedDay = days2.valueAt(dayField.v());
            boolean isOldDayAMatch = false;
            // Mirror of the up case. The step happens only when the current day is one past a
            // valid day, otherwise the selection wraps to the first day.
            for (int i = 0; i < validValues2.length; i++) {
                if (selectedDay.intValue() == validValues2[i].intValue() + 1) {
                    isOldDayAMatch = true;
                    break;
                }
            }

            if (isOldDayAMatch) {
                dayField.d(selected + 1);
            } else {
                int newSelectedIndex = days.indexOf(firstDay);
                dayField.a(newSelectedIndex, true);
            }
            DatePicker.setSelectedTime(this.owner, this.owner.getSelectedTime(true));
            if (DatePicker.selectedTimeOf(this.owner) != getSelectedMillis()) {
                resetToCurrentTime();
            }
        } else if (upButtonAlt == source) {
            // The day is moved to the last valid day before the month changes. Month index 0 wraps
            // to the last entry in the month list.
            int selectedMonth = monthField.v();
            int selectedDayIndex = days.indexOf(lastDay);
            dayField.a(selectedDayIndex, true);
            if (selectedMonth == 0) {
                monthField.d(monthField.u() - 1);
            } else {
                monthField.d(selectedMonth - 1);
            }
            DatePicker.setSelectedTime(this.owner, this.owner.getSelectedTime(true));
            if (DatePicker.selectedTimeOf(this.owner) != getSelectedMillis()) {
                resetToCurrentTime();
            }
        } else if (downButtonAlt == source) {
            int selectedMonth = monthField.v();
            int selectedDayIndex = days.indexOf(lastDay);
            dayField.a(selectedDayIndex, true);
            // Stepping past the last month wraps back to index 0.
            if (selectedMonth == monthField.u() - 1) {
                monthField.d(0);
            } else {
                monthField.d(selectedMonth + 1);
            }
            DatePicker.setSelectedTime(this.owner, this.owner.getSelectedTime(true));
            if (DatePicker.selectedTimeOf(this.owner) != getSelectedMillis()) {
                resetToCurrentTime();
            }
        } else if (upButtonExtra == source) {
            int selectedDateIndex = yearField.v();
            // A selection of -1, meaning nothing is selected, is also stepped to -2. The list
            // decides how it treats that index.
            if (yearField.v() >= 0) {
                yearField.d(selectedDateIndex - 1);
            }
        } else if (downButtonExtra == source) {
            int selectedDateIndex = yearField.v();
            // 308 is the highest index allowed before stepping up.
            if (yearField.v() <= 308) {
                yearField.d(selectedDateIndex + 1);
            }
        } else if (cancelButton == source) {
            Display.a().c(new ShowDialogCommand(this));
        } else {
            Display.a().c(new ShowPickerCommand(this));
        }
    }

    /**
     * Rebuilds the day list for the selected month and year, keeping the old day if it still
     * exists and otherwise choosing the first valid day. The millis argument is not read, and the
     * result is always true.
     */
    static boolean adjustSelection(DateTimeField self, long millis) {
        DayList days = (DayList) self.dayField.x();
        if (days.getCount() > 0) {
            MonthModel months = (MonthModel) self.monthField.x();
            YearModel years = (YearModel) self.yearField.x();
            Integer selectedMonth = months.c(self.monthField.v());
            final int year = Integer.parseInt((String) years.a(years.b()));

            final Integer[] validValues = DatePicker.dayNumbers(selectedMonth, year);
            final Integer firstDay = validValues[0];
            Integer oldDay = days.valueAt(self.dayField.v());

            boolean isOldDayAMatch = false;
            for (int i = 0; i < validValues.length; i++) {
                if (oldDay.intValue() == validValues[i].intValue()) {
                    isOldDayAMatch = true;
                    break;
                }
            }

            days.setItems(year, selectedMonth, DatePicker.dayLabels(selectedMonth, year));

            if (!isOldDayAMatch) {
                int newSelectedIndex = days.indexOf(firstDay);
                self.dayField.a(newSelectedIndex, true);
                return true;
            } else {
                int newSelectedIndex = days.indexOf(oldDay);
                self.dayField.a(newSelectedIndex, true);
                return true;
            }
        }
        return true;
    }

    static long currentMillis(DateTimeField self) {
        return self.getSelectedMillis();
    }

    /**
     * Static access to the private {@link #resetToCurrentTime()}.
     */
    static void refresh(DateTimeField self) {
        self.resetToCurrentTime();
    }

    /**
     * Applies newTimeMillis only when it differs from the owner's time at minute resolution.
     * Returns false when nothing changed. Both hours map 0 to 12, as the hour list shows twelve
     * o'clock, and the AM/PM value is also compared.
     */
    static boolean setTimeIfChanged(DateTimeField dtf, long newTimeMillis) {
        Calendar cl = Calendar.getInstance();
        java.util.TimeZone defaultTz = java.util.TimeZone.getDefault();
        cl.setTimeZone(defaultTz);

        Date currentDate = new Date(DatePicker.selectedTimeOf(dtf.owner));
        cl.setTime(currentDate);

        int currYear = cl.get(1);
        int currMonth = cl.get(2);
        int currDay = cl.get(5);
        int currHour = cl.get(10);
        if (currHour == 0) {
            currHour = 12;
        }
        int currMinute = cl.get(12);
        int currAmPm = cl.get(9);

        cl.setTime(new Date(newTimeMillis));

        int newYear = cl.get(1);
        int newMonth = cl.get(2);
        int newDay = cl.get(5);
        int newHour = cl.get(10);
        if (newHour == 0) {
            newHour = 12;
        }
        int newMinute = cl.get(12);
        int newAmPm = cl.get(9);

        if (newYear == currYear
                && newMonth == currMonth
                && newDay == currDay
                && newHour == currHour
                && newMinute == currMinute
                && newAmPm == currAmPm) {
            return false;
        }

        DatePicker.setSelectedTime(dtf.owner, newTimeMillis);

        // The new hour passed to the lists is 12 where the calendar read 0, as in
        // resetToCurrentTime.
        dtf.setFields(newYear, newMonth, newDay, newHour, newMinute, newAmPm);

        return true;
    }
}
