/*
 * Builds a compact date editor for a DatePicker owner out of six number lists, one per calendar
 * field, with arrow buttons to step them and Set and Cancel buttons. The day, month and year lists
 * are placed between a row of up buttons and a row of down buttons, and each up button has a
 * matching down button. handleCommand applies a step, writes the lists' value to the owner through
 * DatePicker.setSelectedTime, and reloads the lists from the owner whenever the two disagree. The
 * owner's selected time is the shared state: resetToCurrentTime and setTimeIfChanged copy it into
 * the lists through setFields, while getSelectedMillis reads the lists back. adjustSelection
 * rebuilds the day list for the chosen month and year, keeping the chosen day when that month
 * still has it.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

final class DateTimeField extends Container implements ActionHandler {

    /**
     * The picker whose selected time this editor reads and writes through DatePicker's static
     * helpers.
     */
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

    DateTimeField(DatePicker owner, Integer titleId) {
        this.owner = owner;
        // Must exist before createField runs, because createField attaches this one listener to
        // the year, month and day lists.
        listener = new BoundsListener(this);
        setUIID("Df4LwuitComp");
        setLayout(new Layout());
        setScrollable(false);
        ImageLoader upArrow;
        ImageLoader downArrow;
        // The six arrow buttons share two images: the up image is loaded once for all three up
        // buttons and the down image once for all three down buttons.
        try {
            upArrow = ImageLoader.loadFromPath("/up_arrow_trans.png");
            upButton = new Button(upArrow);
            upButton.setAlignment(4);
            upButton.setUIID("Df4LwuitCompCtrlBtn");
            downArrow = ImageLoader.loadFromPath("/down_arrow_trans.png");
            downButton = new Button(downArrow);
            downButton.setAlignment(4);
            downButton.setUIID("Df4LwuitCompCtrlBtn");

            upButtonAlt = new Button(upArrow);
            upButtonAlt.setAlignment(4);
            upButtonAlt.setUIID("Df4LwuitCompCtrlBtn");
            downButtonAlt = new Button(downArrow);
            downButtonAlt.setAlignment(4);
            downButtonAlt.setUIID("Df4LwuitCompCtrlBtn");

            upButtonExtra = new Button(upArrow);
            upButtonExtra.setAlignment(4);
            upButtonExtra.setUIID("Df4LwuitCompCtrlBtn");
            downButtonExtra = new Button(downArrow);
            downButtonExtra.setAlignment(4);
            downButtonExtra.setUIID("Df4LwuitCompCtrlBtn");
        } catch (IOException error) {
            error.printStackTrace();
        }

        setButton = new Button(Localization.getInstance().getString("Df4LwuitCompCtrlBtn.Set", "Set"));
        cancelButton = new Button(Localization.getInstance().getString("Df4LwuitCompCtrlBtn.Cancel", "Cancel"));
        setButton.setUIID("Df4LwuitCompCtrlBtn");
        cancelButton.setUIID("Df4LwuitCompCtrlBtn");
        downButton.setUIID("Df4LwuitCompCtrlBtn");
        upButtonAlt.setUIID("Df4LwuitCompCtrlBtn");
        downButtonAlt.setUIID("Df4LwuitCompCtrlBtn");
        upButtonExtra.setUIID("Df4LwuitCompCtrlBtn");
        downButtonExtra.setUIID("Df4LwuitCompCtrlBtn");

        setButton.setAlignment(4);
        cancelButton.setAlignment(4);
        downButton.setAlignment(4);
        upButtonAlt.setAlignment(4);
        downButtonAlt.setAlignment(4);
        upButtonExtra.setAlignment(4);
        downButtonExtra.setAlignment(4);

        // All eight buttons get the width of the wider of Set and Cancel, so the arrow columns
        // line up with the labelled buttons; e.g. Set at 40 px and Cancel at 56 px gives 56 px for
        // every button.
        int h = setButton.getStyle().getFont().getHeight();
        int cw = cancelButton.getPreferredW();
        int osw = setButton.getPreferredW();
        int w = cw > osw ? cw : osw;

        // Only Set and Cancel get a fixed height, the font height plus 6 pixels.
        cancelButton.setPreferredH(h + 6);
        setButton.setPreferredH(h + 6);
        cancelButton.setPreferredW(w);
        setButton.setPreferredW(w);
        upButton.setPreferredW(w);
        downButton.setPreferredW(w);
        upButtonAlt.setPreferredW(w);
        downButtonAlt.setPreferredW(w);
        upButtonExtra.setPreferredW(w);
        downButtonExtra.setPreferredW(w);
        upButton.setPreferredW(w);
        setButton.setFocusable(true);
        cancelButton.setFocusable(true);

        // Every button reports to handleCommand, which tells them apart by comparing the event's
        // data with each button field.
        setButton.addActionHandler(this);
        cancelButton.addActionHandler(this);
        upButton.addActionHandler(this);
        downButton.addActionHandler(this);
        upButtonAlt.addActionHandler(this);
        downButtonAlt.addActionHandler(this);
        upButtonExtra.addActionHandler(this);
        downButtonExtra.addActionHandler(this);

        // The lists must exist before getFieldContainer places the day, month and year lists and
        // before the focus wiring below refers to them.
        yearField = createField(Calendar.YEAR);
        monthField = createField(Calendar.MONTH);
        dayField = createField(Calendar.DAY_OF_MONTH);
        hourField = createField(Calendar.HOUR);
        minuteField = createField(Calendar.MINUTE);
        amPmField = createField(Calendar.AM_PM);

        Container ctrlBtnCont = new Container(new FlowLayout(4));
        Container ctrlCont1 = new Container(new BoxLayout(1));
        Container ctrlCont2 = new Container(new BoxLayout(1));
        ctrlCont1.addComponent(upButton);
        ctrlCont2.addComponent(downButton);
        ctrlCont1.addComponent(upButtonAlt);
        ctrlCont2.addComponent(downButtonAlt);
        ctrlCont1.addComponent(upButtonExtra);
        ctrlCont2.addComponent(downButtonExtra);
        ctrlBtnCont.addComponent(setButton);
        ctrlBtnCont.addComponent(cancelButton);

        // Added in this order: the up buttons, the date lists, the down buttons, then Set and
        // Cancel.
        addComponent(ctrlCont1);
        addComponent(getFieldContainer());
        addComponent(ctrlCont2);
        addComponent(ctrlBtnCont);

        // Focus moves are set by hand for every direction instead of being left to the layout. The
        // arrows form rings, e.g. moving right from upButton goes to upButtonAlt, then
        // upButtonExtra, then round to downButton. Set's left and right both lead to Cancel, and
        // Cancel's up and down both lead to Set.
        yearField.setFocusUp(downButtonAlt);
        yearField.setFocusRight(setButton);
        monthField.setFocusUp(downButton);
        monthField.setFocusRight(setButton);
        dayField.setFocusUp(cancelButton);
        dayField.setFocusRight(upButtonAlt);
        cancelButton.setFocusUp(setButton);
        cancelButton.setFocusDown(setButton);
        cancelButton.setFocusLeft(upButton);
        cancelButton.setFocusRight(upButton);
        setButton.setFocusUp(downButtonAlt);
        setButton.setFocusDown(downButtonAlt);
        setButton.setFocusLeft(cancelButton);
        setButton.setFocusRight(cancelButton);
        upButton.setFocusUp(cancelButton);
        upButton.setFocusDown(downButton);
        upButton.setFocusLeft(downButton);
        upButton.setFocusRight(upButtonAlt);
        downButton.setFocusUp(upButtonAlt);
        downButton.setFocusDown(upButton);
        downButton.setFocusLeft(upButton);
        downButton.setFocusRight(downButtonAlt);
        upButtonAlt.setFocusUp(upButton);
        upButtonAlt.setFocusDown(downButtonAlt);
        upButtonAlt.setFocusLeft(downButtonAlt);
        upButtonAlt.setFocusRight(upButtonExtra);
        downButtonAlt.setFocusUp(downButton);
        downButtonAlt.setFocusDown(upButtonAlt);
        downButtonAlt.setFocusLeft(setButton);
        downButtonAlt.setFocusRight(downButtonExtra);
        upButtonExtra.setFocusUp(upButtonAlt);
        upButtonExtra.setFocusDown(downButtonExtra);
        upButtonExtra.setFocusLeft(downButtonExtra);
        upButtonExtra.setFocusRight(downButton);
        downButtonExtra.setFocusUp(downButtonAlt);
        downButtonExtra.setFocusDown(upButtonExtra);
        downButtonExtra.setFocusLeft(setButton);
        downButtonExtra.setFocusRight(setButton);
    }

    /**
     * Reads the six lists back into epoch millis in the default time zone, with seconds and
     * milliseconds cleared. The hour list's 12 is twelve o'clock, which Calendar.HOUR takes as 0.
     */
    private long getSelectedMillis() {
        int year = ((BoundedModel) yearField.getModel())
                .valueAt(yearField.getSelectedIndex());
        int month = ((BoundedModel) monthField.getModel())
                .valueAt(monthField.getSelectedIndex());
        int day = ((BoundedModel) dayField.getModel())
                .valueAt(dayField.getSelectedIndex());
        int hour = ((BoundedModel) hourField.getModel())
                .valueAt(hourField.getSelectedIndex());
        int minute = ((BoundedModel) minuteField.getModel())
                .valueAt(minuteField.getSelectedIndex());
        int ampm = ((BoundedModel) amPmField.getModel())
                .valueAt(amPmField.getSelectedIndex());

        Calendar cl = Calendar.getInstance();
        cl.setTimeZone(TimeZone.getDefault());
        cl.set(Calendar.YEAR, year);
        cl.set(Calendar.MONTH, month);
        cl.set(Calendar.DAY_OF_MONTH, day);
        // E.g. lists showing 12, 30 and PM give HOUR 0 with AM_PM PM, which Calendar resolves to
        // 12:30 in the afternoon, while 12 and AM give 00:30.
        cl.set(Calendar.HOUR, hour == 12 ? 0 : hour);
        cl.set(Calendar.MINUTE, minute);
        // Calendar.getInstance starts from the clock, so without clearing these the current
        // seconds would leak in and two reads of the same selection could differ.
        cl.set(Calendar.SECOND, 0);
        cl.set(Calendar.MILLISECOND, 0);
        cl.set(Calendar.AM_PM, ampm);

        Date selectedDate = cl.getTime();

        if (selectedDate != null) {
            return selectedDate.getTime();
        } else {
            return DatePicker.selectedTimeOf(owner);
        }
    }

    /**
     * Copies the owner's selected time, not the clock, into all six lists.
     */
    private void resetToCurrentTime() {
        Calendar cl = Calendar.getInstance();
        cl.setTimeZone(TimeZone.getDefault());

        cl.setTime(new Date(DatePicker.selectedTimeOf(owner)));

        int currYear = cl.get(Calendar.YEAR);
        int currMonth = cl.get(Calendar.MONTH);
        int currDay = cl.get(Calendar.DAY_OF_MONTH);
        int currHour = cl.get(Calendar.HOUR);
        // Calendar.HOUR reads 0 for twelve o'clock, e.g. 00:45 gives 0 with AM; the hour list uses
        // 12 for this, so the value is converted before setFields looks it up.
        if (currHour == 0) {
            currHour = 12;
        }
        int currMinute = cl.get(Calendar.MINUTE);
        int currAmPm = cl.get(Calendar.AM_PM);
        setFields(currYear, currMonth, currDay, currHour, currMinute, currAmPm);
    }

    /**
     * Selects each list by looking up the value's index in its model, so callers pass values, not
     * positions. The day list is rebuilt from the given month and year before the day is looked
     * up, so a day such as 31 is searched among the days of the new month, not the old one.
     */
    private void setFields(int year, int month, int day, int hour, int minute, int amOrPm) {
        int index = ((BoundedModel) yearField.getModel()).indexOf(new Integer(year));
        yearField.selectIndex(index, true);
        index = ((BoundedModel) monthField.getModel()).indexOf(new Integer(month));
        monthField.selectIndex(index, true);
        ((DayList) dayField.getModel()).setItems(year, month, DatePicker.dayLabels(month, year));
        index = ((BoundedModel) dayField.getModel()).indexOf(new Integer(day));
        dayField.selectIndex(index, true);
        index = ((BoundedModel) hourField.getModel()).indexOf(new Integer(hour));
        hourField.selectIndex(index, true);
        index = ((BoundedModel) minuteField.getModel()).indexOf(new Integer(minute));
        minuteField.selectIndex(index, true);
        index = ((BoundedModel) amPmField.getModel()).indexOf(new Integer(amOrPm));
        amPmField.selectIndex(index, true);
    }

    /**
     * Builds one single-row list for a Calendar field constant, created disabled and with empty
     * borders; the arrow buttons and setFields change its selection.
     */
    private NumberField createField(int calendarField) {

        NumberField f = new NumberField(BoundedModel.createModel(calendarField));
        f.setUIID("Df4LwuitFieldLst");
        f.setEditable(true);
        f.setSingleLine(true);
        f.setMaxSize(10);
        f.setRows(1);
        f.setMinimumSize(new Dimension(0, 0));
        f.setEnabled(false);
        f.getSelectedStyle().setBorder(Border2.createEmpty());
        f.getUnselectedStyle().setBorder(Border2.createEmpty());
        Localizer lzr = f.getStyle().getFont();
        int h = lzr.getHeight();
        int w;
        String sample;
        // The sample is the widest text expected for the field; its pixel width plus 12 and the
        // font height plus 12 become the preferred size, and it is also left as the field's
        // initial text. Only the year, day and month lists get the shared listener.
        switch (calendarField) {
            case Calendar.YEAR: {
                sample = "299999";
                w = lzr.stringWidth(sample);
                f.addFieldListener(listener);
                break;
            }
            case Calendar.DAY_OF_MONTH: {
                sample = "5555";
                w = lzr.stringWidth(sample);
                f.addFieldListener(listener);
                break;
            }
            case Calendar.MONTH: {
                sample = "AAAAA";
                w = lzr.stringWidth(sample);
                f.addFieldListener(listener);
                break;
            }
            case Calendar.AM_PM: {
                sample = "AM";
                w = lzr.stringWidth(sample);
                break;
            }
            case Calendar.HOUR:
            // HOUR_OF_DAY is accepted here as well, though the constructor only asks for HOUR.
            case Calendar.HOUR_OF_DAY:
            case Calendar.MINUTE: {
                sample = "55";
                w = lzr.stringWidth(sample);
                break;
            }
            // Any other Calendar field is rejected.
            default: {
                throw new IllegalArgumentException("unknown field");
            }
        }
        f.setText(sample);
        f.setPreferredSize(new Dimension(w + 12, h + 12));
        f.setRenderer(new StringCellRenderer());
        return f;
    }

    /**
     * Lazily builds the column holding the day, month and year lists.
     */
    private Container getFieldContainer() {
        // Built once and reused; the first call also gives upButton focus as a side effect.
        if (fieldGroup == null) {
            fieldGroup = new Container(new BoxLayout(1));
            upButton.setFocus(true);
            fieldGroup.addComponent(dayField);
            fieldGroup.addComponent(monthField);
            fieldGroup.addComponent(yearField);
            fieldGroup.setPreferredH(45);
        }
        return fieldGroup;
    }

    /**
     * Returns the day numbers valid for the selected month and year. The month is read as its
     * numeric value, while the year is read as the model's item text and parsed, so the year items
     * must be strings of digits.
     */
    private Integer[] getValidValues() {
        Integer selectedMonth = ((MonthModel) monthField.getModel())
                .valueAt(monthField.getSelectedIndex());
        YearModel defaultYearModel = (YearModel) yearField.getModel();
        Object yearSelection = defaultYearModel.getItem(defaultYearModel.getSelectedIndex());
        final int year = Integer.parseInt((String) yearSelection);

        return DatePicker.dayNumbers(selectedMonth, year);
    }

    /**
     * Dispatches on the button that raised the event. The valid days and their first and last are
     * computed once, before any branch changes the month, so lastDay in the month branches is the
     * last day of the month being left.
     */
    @Override
    public final void handleCommand(ActionEvent evt) {
        Object source = evt.getData();
        DayList days = (DayList) dayField.getModel();
        Integer[] validValues = getValidValues();
        final Integer firstDay = validValues[0];
        final Integer lastDay = validValues[validValues.length - 1];
        if (upButton == source) {
            int selected = dayField.getSelectedIndex();

            DayList days2 = (DayList) dayField.getModel();
            Integer[] validValues2 = getValidValues();
            Integer selectedDay = days2.valueAt(dayField.getSelectedIndex());
            boolean isOldDayAMatch = false;
            for (int i = 0; i < validValues2.length; i++) {
                // Matches when the day after the selected one exists in the month. E.g. in a
                // 30-day month with day 30 selected, 31 is not valid, so the else branch selects
                // lastDay, which is 30.
                if (selectedDay.intValue() == validValues2[i].intValue() - 1) {
                    isOldDayAMatch = true;
                    break;
                }
            }

            if (isOldDayAMatch) {
                dayField.setSelectedIndex(selected - 1);
            } else {
                int newSelectedIndex = days.indexOf(lastDay);
                dayField.selectIndex(newSelectedIndex, true);
            }
            // Writes the lists' value to the owner, then reloads the lists from the owner if its
            // stored time differs from what the lists show, so the lists end up showing what the
            // owner kept.
            DatePicker.setSelectedTime(this.owner, this.owner.getSelectedTime(true));
            if (DatePicker.selectedTimeOf(owner) != getSelectedMillis()) {
                resetToCurrentTime();
            }
        } else if (downButton == source) {
            int selected = dayField.getSelectedIndex();

            DayList days2 = (DayList) dayField.getModel();
            Integer[] validValues2 = getValidValues();
            Integer selectedDay = days2.valueAt(dayField.getSelectedIndex());
            boolean isOldDayAMatch = false;
            for (int i = 0; i < validValues2.length; i++) {
                // Mirror of the up case: matches when the day before the selected one exists; with
                // day 1 selected, day 0 is not valid, so the selection goes to firstDay.
                if (selectedDay.intValue() == validValues2[i].intValue() + 1) {
                    isOldDayAMatch = true;
                    break;
                }
            }

            if (isOldDayAMatch) {
                dayField.setSelectedIndex(selected + 1);
            } else {
                int newSelectedIndex = days.indexOf(firstDay);
                dayField.selectIndex(newSelectedIndex, true);
            }
            DatePicker.setSelectedTime(this.owner, this.owner.getSelectedTime(true));
            if (DatePicker.selectedTimeOf(this.owner) != getSelectedMillis()) {
                resetToCurrentTime();
            }
        } else if (upButtonAlt == source) {
            int selectedMonth = monthField.getSelectedIndex();
            // The day moves to the current month's last day before the month index steps back, and
            // index 0 wraps to the last month index.
            int selectedDayIndex = days.indexOf(lastDay);
            dayField.selectIndex(selectedDayIndex, true);
            if (selectedMonth == 0) {
                monthField.setSelectedIndex(monthField.getSize() - 1);
            } else {
                monthField.setSelectedIndex(selectedMonth - 1);
            }
            DatePicker.setSelectedTime(this.owner, this.owner.getSelectedTime(true));
            if (DatePicker.selectedTimeOf(this.owner) != getSelectedMillis()) {
                resetToCurrentTime();
            }
        } else if (downButtonAlt == source) {
            int selectedMonth = monthField.getSelectedIndex();
            int selectedDayIndex = days.indexOf(lastDay);
            dayField.selectIndex(selectedDayIndex, true);
            // Steps the month index forward, wrapping from the last index back to 0.
            if (selectedMonth == monthField.getSize() - 1) {
                monthField.setSelectedIndex(0);
            } else {
                monthField.setSelectedIndex(selectedMonth + 1);
            }
            DatePicker.setSelectedTime(this.owner, this.owner.getSelectedTime(true));
            if (DatePicker.selectedTimeOf(this.owner) != getSelectedMillis()) {
                resetToCurrentTime();
            }
        } else if (upButtonExtra == source) {
            // The year buttons move only the year list's selection by one index and, unlike the
            // day and month branches, do not write to the owner.
            int selectedDateIndex = yearField.getSelectedIndex();
            if (yearField.getSelectedIndex() >= 0) {
                yearField.setSelectedIndex(selectedDateIndex - 1);
            }
        } else if (downButtonExtra == source) {
            int selectedDateIndex = yearField.getSelectedIndex();
            if (yearField.getSelectedIndex() <= 308) {
                yearField.setSelectedIndex(selectedDateIndex + 1);
            }
        } else if (cancelButton == source) {
            // Cancel queues ShowDialogCommand through Display.callSerially instead of running it
            // inside this handler.
            Display.getInstance().callSerially(new ShowDialogCommand(this));
        } else {
            // Of the eight buttons registered in the constructor, only Set reaches this branch; it
            // queues ShowPickerCommand the same way.
            Display.getInstance().callSerially(new ShowPickerCommand(this));
        }
    }

    /**
     * Rebuilds the day list for the selected month and year, then reselects the old day if that
     * month still has it, otherwise the first valid day. E.g. with 31 selected and a month whose
     * valid days are 1 to 28, 31 has no match, so day 1 is selected. Every path returns true.
     */
    static boolean adjustSelection(DateTimeField self, long millis) {
        DayList days = (DayList) self.dayField.getModel();
        // With an empty day list nothing changes and true is still returned.
        if (days.getCount() > 0) {
            MonthModel months = (MonthModel) self.monthField.getModel();
            YearModel years = (YearModel) self.yearField.getModel();
            Integer selectedMonth = months.valueAt(self.monthField.getSelectedIndex());
            final int year = Integer.parseInt((String) years.getItem(years.getSelectedIndex()));

            final Integer[] validValues = DatePicker.dayNumbers(selectedMonth, year);
            final Integer firstDay = validValues[0];
            // Read before setItems replaces the items, while the selected index still refers to
            // the old list.
            Integer oldDay = days.valueAt(self.dayField.getSelectedIndex());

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
                self.dayField.selectIndex(newSelectedIndex, true);
                return true;
            } else {
                int newSelectedIndex = days.indexOf(oldDay);
                self.dayField.selectIndex(newSelectedIndex, true);
                return true;
            }
        }
        return true;
    }

    /**
     * Static access to getSelectedMillis, which reads the six lists back into millis.
     */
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
        cl.setTimeZone(TimeZone.getDefault());

        cl.setTime(new Date(DatePicker.selectedTimeOf(dtf.owner)));

        int currYear = cl.get(Calendar.YEAR);
        int currMonth = cl.get(Calendar.MONTH);
        int currDay = cl.get(Calendar.DAY_OF_MONTH);
        int currHour = cl.get(Calendar.HOUR);
        if (currHour == 0) {
            currHour = 12;
        }
        int currMinute = cl.get(Calendar.MINUTE);
        int currAmPm = cl.get(Calendar.AM_PM);

        cl.setTime(new Date(newTimeMillis));

        int newYear = cl.get(Calendar.YEAR);
        int newMonth = cl.get(Calendar.MONTH);
        int newDay = cl.get(Calendar.DAY_OF_MONTH);
        int newHour = cl.get(Calendar.HOUR);
        if (newHour == 0) {
            newHour = 12;
        }
        int newMinute = cl.get(Calendar.MINUTE);
        int newAmPm = cl.get(Calendar.AM_PM);

        // Fields are compared rather than raw millis, so seconds and milliseconds are ignored:
        // e.g. 10:15:05 and 10:15:40 on the same day return false. The comparison is against the
        // owner's stored time, not against what the lists show.
        if (newYear == currYear
                && newMonth == currMonth
                && newDay == currDay
                && newHour == currHour
                && newMinute == currMinute
                && newAmPm == currAmPm) {
            return false;
        }

        // The owner is updated first and keeps the exact millis, seconds included, while the lists
        // only show values down to the minute.
        DatePicker.setSelectedTime(dtf.owner, newTimeMillis);

        // The new hour passed to the lists is 12 where the calendar read 0, as in
        // resetToCurrentTime.
        dtf.setFields(newYear, newMonth, newDay, newHour, newMinute, newAmPm);

        return true;
    }
}
