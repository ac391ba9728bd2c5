/*
 * Builds a date selector panel whose arrow buttons step the day and month, with Set and Cancel
 * buttons that queue SetAction or CancelAction on the display thread. Each value sits in a
 * NumberField backed by a BoundedModel, and a selection is read as the model's value at the
 * selected index. populateFields copies the owner's selected time into the fields, and computeTime
 * reads them back as milliseconds. After each arrow press handleCommand writes
 * owner.getSelectedTime(true) into the owner and repopulates the fields if the two times differ.
 * syncSelection, updateIfChanged, currentTime and refreshDisplay are static helpers that take the
 * panel as an argument.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date selector with arrow buttons for the day and the month and with Set and
 * Cancel buttons.
 */
final class DateModel extends Container implements ActionHandler {

    private NumberField dayField;
      private NumberField yearField;
         private NumberField monthField;
    private Button setButton;
    private Container timeContainer;
   private NumberField ampmField;
      private NumberField minuteField;
         private Button upArrowButton2;
      private Button upArrowButton;
         private Button downArrowButton2;
       private Button downArrowButton;
         private Button yearUpButton;
      private Button cancelButton;
      private NumberField hourField;
     private Button yearDownButton;
      /**
       * One listener instance, shared by the month and day fields, which are the only fields
       * createField registers it on.
       */
      private FieldListener listener;

   /**
    * Handed to YearModel when the year field is built, so it must be assigned before
    * createField(Calendar.YEAR) runs.
    */
   private Integer yearValue;

    /**
     * Holds the picker whose selected time this panel reads through DatePicker.selectedTimeOf and
     * writes through DatePicker.setSelectedTime.
     */
    final DatePicker owner;

    /**
     * Constructs DateModel.
     *
     * @param owner the picker that holds the time
     * @param yearValue the value given to the year model
     */
    DateModel(DatePicker owner, Integer yearValue) {
        super();
         this.owner = owner; 

        // Created before the createField calls further down, because the month and day fields add
        // this same listener.
        listener = new LabelTimeListener(this);
        this.yearValue = yearValue;
        this.setUIID("Df4LwuitComp");
        this.setLayout(new Layout());
        this.setScrollable(false);

        // Both up buttons share one loaded image object, and both down buttons share the other.
        try {
            ImageLoader upArrow = ImageLoader.loadFromPath("/up_arrow_trans.png");
            upArrowButton = new Button(upArrow);
            upArrowButton.setAlignment(4);
            upArrowButton.setUIID("Df4LwuitCompCtrlBtn");
            ImageLoader downArrow = ImageLoader.loadFromPath("/down_arrow_trans.png");
            downArrowButton = new Button(downArrow);
            downArrowButton.setAlignment(4);
            downArrowButton.setUIID("Df4LwuitCompCtrlBtn");
            upArrowButton2 = new Button(upArrow);
            upArrowButton2.setAlignment(4);
            upArrowButton2.setUIID("Df4LwuitCompCtrlBtn");
            downArrowButton2 = new Button(downArrow);
            downArrowButton2.setAlignment(4);
            downArrowButton2.setUIID("Df4LwuitCompCtrlBtn");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Button labels come from Localization, with the English word passed as the second
        // argument.
        final String setButtonString = Localization.getInstance().getString("Df4LwuitCompCtrlBtn.Set", "Set");
        setButton = new Button(setButtonString);
        final String cancelButtonString = Localization.getInstance().getString("Df4LwuitCompCtrlBtn.Cancel", "Cancel");
        cancelButton = new Button(cancelButtonString);
        final String yearUpString = Localization.getInstance().getString("Df4LwuitCompCtrlBtn.YearUp", "Up");
        yearUpButton = new Button(yearUpString);
        final String yearDownString = Localization.getInstance().getString("Df4LwuitCompCtrlBtn.YearDown", "Down");
        yearDownButton = new Button(yearDownString);

        // Repeats the UIID and alignment already set on the arrow buttons; the Set, Cancel and
        // year buttons get them only here.
        setButton.setUIID("Df4LwuitCompCtrlBtn");
        cancelButton.setUIID("Df4LwuitCompCtrlBtn");
        downArrowButton.setUIID("Df4LwuitCompCtrlBtn");
        upArrowButton2.setUIID("Df4LwuitCompCtrlBtn");
        downArrowButton2.setUIID("Df4LwuitCompCtrlBtn");
        yearUpButton.setUIID("Df4LwuitCompCtrlBtn");
        yearDownButton.setUIID("Df4LwuitCompCtrlBtn");
        setButton.setAlignment(4);
        cancelButton.setAlignment(4);
        downArrowButton.setAlignment(4);
        upArrowButton2.setAlignment(4);
        downArrowButton2.setAlignment(4);
        yearUpButton.setAlignment(4);
        yearDownButton.setAlignment(4);
        // The year buttons are built, sized and wired to handleCommand but hidden. handleCommand
        // has no branch of its own for them, so a press on one would reach the final else and
        // queue SetAction.
        yearUpButton.setVisible(false);
        yearDownButton.setVisible(false);

        // All control buttons get one common width, the wider of the Cancel and Set preferred
        // widths. For example, Cancel at 60 and Set at 40 gives 60 to every button.
        final Localizer font = setButton.getStyle().getFont();
        final int fontHeight = font.getHeight();
        final int cancelW = cancelButton.getPreferredW();
        final int setW = setButton.getPreferredW();
        final int w = (cancelW > setW) ? cancelW : setW;
        // Only Cancel, Set and the first up arrow get a fixed height of font height plus 6; for a
        // 14-pixel font that is 20.
        cancelButton.setPreferredH((fontHeight + 6));
        setButton.setPreferredH((fontHeight + 6));
        upArrowButton.setPreferredH((fontHeight + 6));
        cancelButton.setPreferredW(w);
        setButton.setPreferredW(w);
        upArrowButton.setPreferredW(w);
        downArrowButton.setPreferredW(w);
        upArrowButton2.setPreferredW(w);
        downArrowButton2.setPreferredW(w);
        yearUpButton.setPreferredW(w);
        yearDownButton.setPreferredW(w);
        upArrowButton.setPreferredW(w);
        setButton.setFocusable(true);
        cancelButton.setFocusable(true);
        // Every button reports to this handleCommand, which tells them apart by comparing
        // event.getData() with each button by identity.
        setButton.addActionHandler(this);
        cancelButton.addActionHandler(this);
        upArrowButton.addActionHandler(this);
        downArrowButton.addActionHandler(this);
        upArrowButton2.addActionHandler(this);
        downArrowButton2.addActionHandler(this);
        yearUpButton.addActionHandler(this);
        yearDownButton.addActionHandler(this);

        // The hour, minute and AM/PM fields are never added to a container here. computeTime and
        // setFields still read and write them, so they carry the time-of-day part of the
        // selection.
        yearField = createField(Calendar.YEAR);
        monthField = createField(Calendar.MONTH);
        dayField = createField(Calendar.DAY_OF_MONTH);
        hourField = createField(Calendar.HOUR);
        minuteField = createField(Calendar.MINUTE);
        ampmField = createField(Calendar.AM_PM);

        // The panel stacks four parts in this order: the up-arrow column, the fields, the
        // down-arrow column and the Set/Cancel row. Within each arrow column the day arrow comes
        // first, the month arrow second and the year arrow third, in line with day, month and year
        // in timeContainer.
        final Container buttonContainer = new Container(new FlowLayout(4));
        final Container upArrowContainer = new Container(new BoxLayout(1));
        final Container downArrowContainer = new Container(new BoxLayout(1));

        upArrowContainer.addComponent(upArrowButton);
        downArrowContainer.addComponent(downArrowButton);
        upArrowContainer.addComponent(upArrowButton2);
        downArrowContainer.addComponent(downArrowButton2);
        upArrowContainer.addComponent(yearUpButton);
        downArrowContainer.addComponent(yearDownButton);

        buttonContainer.addComponent(setButton);
        buttonContainer.addComponent(cancelButton);
        this.addComponent(upArrowContainer);

        // timeContainer is not assigned anywhere before this point, so this block runs every time
        // the constructor runs.
        if (timeContainer == null) {
            timeContainer = new Container(new BoxLayout(1));
            // The day up arrow starts with the focus.
            upArrowButton.setFocus(true);
            timeContainer.addComponent(dayField);
            timeContainer.addComponent(monthField);
            timeContainer.addComponent(yearField);
            timeContainer.setPreferredH(45);
        }

        this.addComponent(timeContainer);
        this.addComponent(downArrowContainer);
        this.addComponent(buttonContainer);
        // Focus moves are set by hand. For example, the day up arrow goes right to the month up
        // arrow and down to the day down arrow, while Set and Cancel point at each other both left
        // and right.
        yearField.setFocusUp(downArrowButton2);
        yearField.setFocusRight(setButton);
        monthField.setFocusUp(downArrowButton);
        monthField.setFocusRight(setButton);
        dayField.setFocusUp(cancelButton);
        dayField.setFocusRight(upArrowButton2);
        cancelButton.setFocusUp(setButton);
        cancelButton.setFocusDown(setButton);
        cancelButton.setFocusLeft(upArrowButton);
        cancelButton.setFocusRight(upArrowButton);
        setButton.setFocusUp(downArrowButton2);
        setButton.setFocusDown(downArrowButton2);
        setButton.setFocusLeft(cancelButton);
        setButton.setFocusRight(cancelButton);
        upArrowButton.setFocusUp(cancelButton);
        upArrowButton.setFocusDown(downArrowButton);
        upArrowButton.setFocusLeft(downArrowButton);
        upArrowButton.setFocusRight(upArrowButton2);
        downArrowButton.setFocusUp(upArrowButton2);
        downArrowButton.setFocusDown(upArrowButton);
        downArrowButton.setFocusLeft(upArrowButton);
        downArrowButton.setFocusRight(downArrowButton2);
        upArrowButton2.setFocusUp(upArrowButton);
        upArrowButton2.setFocusDown(downArrowButton2);
        upArrowButton2.setFocusLeft(downArrowButton2);
        upArrowButton2.setFocusRight(downArrowButton);
        downArrowButton2.setFocusUp(downArrowButton);
        downArrowButton2.setFocusDown(upArrowButton2);
        downArrowButton2.setFocusLeft(setButton);
        downArrowButton2.setFocusRight(setButton);
    }

    /**
     * Helper method for getting the current time selection.
     *
     * @return The time
     */
    private long computeTime() {
        // Each value comes from the field's model at its selected index, so the models hold real
        // calendar numbers (month 0–11, hour 1–12, AM_PM 0 or 1) rather than positions.
        final int year = (((BoundedModel) yearField.getModel()).valueAt(yearField.getSelectedIndex()));
        final int month = ((BoundedModel) monthField.getModel()).valueAt(monthField.getSelectedIndex());
        final int day = ((BoundedModel) dayField.getModel()).valueAt(dayField.getSelectedIndex());
        final int hour = ((BoundedModel) hourField.getModel()).valueAt(hourField.getSelectedIndex());
        final int minute = ((BoundedModel) minuteField.getModel()).valueAt(minuteField.getSelectedIndex());
        final int ampm = ((BoundedModel) ampmField.getModel()).valueAt(ampmField.getSelectedIndex());
        // The calendar starts at the current moment, but every field down to the millisecond is
        // overwritten, so the result depends only on the fields and always falls on a whole
        // minute.
        final Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getDefault());
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        // The hour field shows twelve o'clock as 12, as populateFields sets it; Calendar.HOUR
        // takes it as 0.
        c.set(Calendar.HOUR, (hour == 12) ? 0 : hour);
        c.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed so the result can be compared with the owner's time
        // at minute precision.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.AM_PM, ampm);

        final Date d = c.getTime();
        // Falls back to the owner's stored time when no Date is produced.
        if (d != null) {
            return d.getTime();
        } else {
            return DatePicker.selectedTimeOf(owner);
        }
    }

    /**
     * Populates the fields with the data from the current time.
     */
    private void populateFields() {
        // Reads the owner's stored time in the default time zone, the same zone computeTime uses,
        // so a round trip keeps the same wall-clock values.
        final Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getDefault());
        c.setTime(new Date(DatePicker.selectedTimeOf(owner)));
        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH);
        final int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR);
        // Calendar.HOUR reports twelve o'clock as 0, and the field shows it as 12. For example,
        // 00:15 gives HOUR 0 and AM, shown as 12 and AM; computeTime maps it back to 0.
        if (hour == 0) {
            hour = 12;
        }
        final int min = c.get(Calendar.MINUTE);
        final int ampm = c.get(Calendar.AM_PM);
        setFields(year, month, day, hour, min, ampm);
    }

    /**
     * Sets the the fields with the data provided.
     *
     * @param year   of type int
     * @param month  of type int
     * @param day    of type int
     * @param hour   of type int
     * @param minute of type int
     * @param ampm   of type int
     */
    private void setFields(int year, int month, int day, int hour, int minute, int ampm) {
        // Every field is selected by looking up the value's index in its model, so the values
        // passed in must use the same encoding the models hold.
        int index = ((BoundedModel) yearField.getModel()).indexOf(new Integer(year));
        yearField.selectIndex(index, true);
        index = ((BoundedModel) monthField.getModel()).indexOf(new Integer(month));
        monthField.selectIndex(index, true);
        // The day list is rebuilt for the new month and year before the day is looked up, so the
        // day's index is taken from the list for that month.
        final String[] dayNames = DatePicker.dayLabels(month, year);
        ((DayList) dayField.getModel()).setItems(year, month, dayNames);
        index = ((BoundedModel) dayField.getModel()).indexOf(new Integer(day));
        dayField.selectIndex(index, true);
        index = ((BoundedModel) hourField.getModel()).indexOf(new Integer(hour));
        hourField.selectIndex(index, true);
        index = ((BoundedModel) minuteField.getModel()).indexOf(new Integer(minute));
        minuteField.selectIndex(index, true);
        index = ((BoundedModel) ampmField.getModel()).indexOf(new Integer(ampm));
        ampmField.selectIndex(index, true);
    }

    /**
     * Helper method for creating the number fields.
     *
     * @param field the Calendar field
     * @return NumberField
     */
    private NumberField createField(int field) {
        // Every field except the year gets its model from BoundedModel.createModel; the year uses
        // a YearModel seeded with yearValue.
        NumberField f = null;
        if (field != Calendar.YEAR) {
            f = new NumberField(BoundedModel.createModel(field));
        } else {
            final Integer year = yearValue;

            switch (field) {
            case Calendar.YEAR: {
                f = new NumberField(new YearModel(year));
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown field");
            }
        }

        // Every field gets the same style and a single row, and is left disabled, so its selection
        // changes through handleCommand and setFields.
        f.setUIID("Df4LwuitFieldLst");
        f.setEditable(true);
        f.setSingleLine(true);
        f.setMaxSize(10);
        f.setRows(1);
        f.setMinimumSize(new Dimension(0, 0));
        f.setEnabled(false);

        final Localizer fnt = f.getStyle().getFont();
        final int fieldHeight = fnt.getHeight();
        String tmp = null;
        int fieldWidth = 0;

        // The preferred width is measured from sample text for each field kind. The preferred size
        // is that width plus 12 by the font height plus 12; for example, a sample 20 pixels wide
        // in a 15-pixel font gives 32 by 27.
        switch (field) {
        case Calendar.YEAR: {
            tmp = "299999";
            fieldWidth = fnt.stringWidth(tmp);
            break;
        }
        case Calendar.AM_PM: {
            tmp = "AM";
            fieldWidth = fnt.stringWidth(tmp);
            break;
        }
        case Calendar.MONTH: {
            tmp = "AAAAA";
            fieldWidth = fnt.stringWidth(tmp);
            // Only the month and day fields get the shared listener.
            f.addFieldListener(listener);
            break;
        }
        case Calendar.DAY_OF_MONTH: {
            tmp = "5555";
            fieldWidth = fnt.stringWidth(tmp);
            f.addFieldListener(listener);
            break;
        }
        case Calendar.HOUR:
        case Calendar.HOUR_OF_DAY:
        case Calendar.MINUTE: {
            tmp = "55";
            fieldWidth = fnt.stringWidth(tmp);
            break;
        }
        default:
            // Any other Calendar field, such as SECOND, is rejected.
            throw new IllegalArgumentException("unknown field");
        }
        // The sample text used for measuring is also set as the field's initial text.
        f.setText(tmp);
        f.setPreferredSize(new Dimension(fieldWidth + 12, fieldHeight + 12));
        f.setRenderer(new StringCellRenderer());
        return f;
    }

    /**
     * Gets the numbers of the valid days of the selected month in the selected
     * year.
     *
     * @return the valid day numbers
     */
    private Integer[] getRange() {
        // The casts require the month field's model to be a MonthModel and the year field's model
        // to be a YearModel.
        final MonthModel months = (MonthModel) monthField.getModel();
        final YearModel years = (YearModel) yearField.getModel();
        final int month = months.valueAt(monthField.getSelectedIndex()).intValue();
        // The year model holds its items as strings, so the selected item is parsed back to an
        // int.
        final String yearStr = (String) years.getItem(years.getSelectedIndex());
        final int year = Integer.parseInt(yearStr);
        return DatePicker.dayNumbers(month, year);
    }

    /**
     * Handles the arrow, Set and Cancel buttons.
     *
     * @param event of type ActionEvent
     */
    public final void handleCommand(ActionEvent event) {
        // The source is compared by identity with each button, so only these exact button objects
        // match a branch.
        final Object o = event.getData();
        final DayList dl = (DayList) dayField.getModel();
        // The valid day numbers are computed for every event, Set and Cancel included. Here min is
        // the first entry and max the last.
        final Integer[] range = getRange();
        final Integer min = range[0];
        final Integer max = range[range.length - 1];
        // Day up arrow. The loop checks whether the day after the current one is a valid day. If
        // it is (day 14 in a 30-day month, since 15 is listed), the selection moves one index
        // back. Otherwise (day 30 of 30), it jumps to the index of max.
        if (upArrowButton == o) {
            final int oldIndex = dayField.getSelectedIndex();
            final DayList dlist = (DayList) dayField.getModel();
            final Integer[] range1 = getRange();
            final Integer cell = dlist.valueAt(dayField.getSelectedIndex());
            boolean same = false;

            for (int i = 0; i < range1.length; i++) {
                if (cell.intValue() == (range1[i].intValue() - 1)) {
                    same = true;
                    break;
                }
            }

            if (same) {
                dayField.setSelectedIndex(oldIndex - 1);
            } else {
                final int index = dl.indexOf(max);
                dayField.selectIndex(index, true);
            }
            // The owner's time is refreshed from its own getSelectedTime(true). If that differs
            // from the time the fields now show, the fields are reloaded from the owner so the two
            // agree.
            DatePicker.setSelectedTime(owner, owner.getSelectedTime(true));
            final long time = DatePicker.selectedTimeOf(owner);
            final long computed = computeTime();
            if (time != computed) {
                populateFields();
            }
        } else if (downArrowButton == o) {
            final int oldIndex = dayField.getSelectedIndex();
            final DayList dlist = (DayList) dayField.getModel();
            final Integer[] range1 = getRange();
            final Integer cell = dlist.valueAt(dayField.getSelectedIndex());
            boolean same = false;

            for (int i = 0; i < range1.length; i++) {
                if (cell.intValue() == (range1[i].intValue() + 1)) {
                    same = true;
                    break;
                }
            }

            if (same) {
                dayField.setSelectedIndex(oldIndex + 1);
            } else {
                final int index = dl.indexOf(min);
                dayField.selectIndex(index, true);
            }
            DatePicker.setSelectedTime(owner, owner.getSelectedTime(true));
            final long time = DatePicker.selectedTimeOf(owner);
            final long computed = computeTime();
            if (time != computed) {
                populateFields();
            }
        } else if (upArrowButton2 == o) {
            final int oldIndex = monthField.getSelectedIndex();
            final int index = dl.indexOf(max);
            dayField.selectIndex(index, true);

            // Wraps from the first month index to the last one, so index 0 goes to getSize() - 1.
            if (oldIndex == 0) {
                monthField.setSelectedIndex(monthField.getSize() - 1);
            } else {
                monthField.setSelectedIndex(oldIndex - 1);
            }
            DatePicker.setSelectedTime(owner, owner.getSelectedTime(true));
            final long time = DatePicker.selectedTimeOf(owner);
            final long computed = computeTime();
            if (time != computed) {
                populateFields();
            }
        } else if (downArrowButton2 == o) {
            final int oldIndex = monthField.getSelectedIndex();
            final int index = dl.indexOf(max);

            dayField.selectIndex(index, true);

            // Wraps from the last month index back to 0.
            if (oldIndex == (monthField.getSize() - 1)) {
                monthField.setSelectedIndex(0);
            } else {
                monthField.setSelectedIndex(oldIndex + 1);
            }
            DatePicker.setSelectedTime(owner, owner.getSelectedTime(true));
            final long time = DatePicker.selectedTimeOf(owner);
            final long computed = computeTime();
            if (time != computed) {
                populateFields();
            }
        } else if (cancelButton == o) {
            Display.getInstance().callSerially(new CancelAction(this));
        } else {
            // Any source not matched above, the Set button included, queues SetAction.
            Display.getInstance().callSerially(new SetAction(this));
        }
    }

    /**
     * Synchronizes the selection of the DayList model with the current month
     * and year being used by the Number field models.
     *
     * @param picker of type DateModel
     * @param time   of type long
     * @return always true
     */
    static boolean syncSelection(DateModel picker, long time) {
        // Does nothing while the day list is empty. The time parameter is not read.
        final DayList dl = (DayList) picker.dayField.getModel();
        if (dl.getCount() > 0) {
            final MonthModel months = (MonthModel) picker.monthField.getModel();
            final YearModel years = (YearModel) picker.yearField.getModel();
            final int month = months.valueAt(picker.monthField.getSelectedIndex()).intValue();
            final String yearStr = (String) years.getItem(years.getSelectedIndex());
            final int year = Integer.parseInt(yearStr);
            final Integer[] range = DatePicker.dayNumbers(month, year);
            final Integer min = range[0];
            // The current day is read before setItems replaces the list, because the selected
            // index refers to the old list.
            final Integer cell = dl.valueAt(picker.dayField.getSelectedIndex());
            boolean same = false;

            // Checks whether the current day number still exists in the selected month and year.
            for (int i = 0; i < range.length; i++) {
                if (cell.intValue() == range[i].intValue()) {
                    same = true;
                    break;
                }
            }
            // The day labels are rebuilt for the current month and year.
            final String[] labels = DatePicker.dayLabels(month, year);
            dl.setItems(year, month, labels);
            // If the current day is no longer valid, the first valid day is selected. For example,
            // with day 31 selected and the month set to April, range[0] is selected. Otherwise the
            // same day number is selected again in the new list.
            if (!same) {
                final int index = dl.indexOf(min);
                picker.dayField.selectIndex(index, true);
            } else {
                final int index = dl.indexOf(cell);
                picker.dayField.selectIndex(index, true);
            }
            // Returns true on both paths, whether or not the list was rebuilt.
            return true;
        }
        return true;
    }

    /**
     * Helper method for getting the currently selected time.
     *
     * @return The current time.
     */
    static long currentTime(final DateModel picker) {
        // Gives the time the fields show, in milliseconds, in the default time zone.
        return picker.computeTime();
    }

    /**
     * Refreshes the fields from the picker's time.
     */
    static void refreshDisplay(final DateModel picker) {
        // Reloads every field from the owner's stored time.
        picker.populateFields();
    }

    /**
     * Sets the given time if any of its fields differ from the picker's time.
     *
     * @param picker of type DateModel
     * @param time   of type long
     * @return true if the time was changed, false otherwise
     */
    static boolean updateIfChanged(DateModel picker, long time) {
        // Compares the two times by year, month, day, hour, minute and AM/PM only, so seconds and
        // milliseconds are ignored.
        final Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getDefault());
        c.setTime(new Date(DatePicker.selectedTimeOf(picker.owner)));
        final int startYear = c.get(Calendar.YEAR);
        final int startMonth = c.get(Calendar.MONTH);
        final int startDay = c.get(Calendar.DAY_OF_MONTH);
        int startHour = c.get(Calendar.HOUR);
        // Applies the same 0 to 12 hour mapping as populateFields, so both sides compare in the
        // field encoding.
        if (startHour == 0) {
            startHour = 12;
        }
        final int startMin = c.get(Calendar.MINUTE);
        final int startAmpm = c.get(Calendar.AM_PM);

        // The same Calendar instance is reused; setTime replaces the stored time before the end
        // values are read.
        c.setTime(new Date(time));
        final int endYear = c.get(Calendar.YEAR);
        final int endMonth = c.get(Calendar.MONTH);
        final int endDay = c.get(Calendar.DAY_OF_MONTH);
        int endHour = c.get(Calendar.HOUR);
        if (endHour == 0) {
            endHour = 12;
        }
        final int endMin = c.get(Calendar.MINUTE);
        final int endAmpm = c.get(Calendar.AM_PM);

        // For example, a stored time of 10:05:00 and a time of 10:05:40 match on every field and
        // return false. A time of 10:06 returns true.
        if (endYear != startYear ||
                endMonth != startMonth ||
                endDay != startDay ||
                endHour != startHour ||
                endMin != startMin ||
                endAmpm != startAmpm) {
            // The owner is updated before the fields are set, and the fields get the new values
            // without another read from the owner.
            DatePicker.setSelectedTime(picker.owner, time);
            picker.setFields(endYear, endMonth, endDay, endHour, endMin, endAmpm);
            return true;
        } else {
            return false;
        }
    }
}
