package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Holds a selected time and shows it either as a compact button or in a pop-up dialog over a
 * parent container; only OVERLAY is ever assigned to the mode here.
 */
public class DatePicker {
   /**
    * Indicates interaction with a compact form of this picker, more
    * appropriate for e.g. sub-panels.
    */
   public static final int COMPACT = 0;

   /**
    * The default mode.
    */
   public static final int OVERLAY = 1;

   // ====================================================
   // The following fields encapsulate the state of
   // this DatePickerr:
   // ====================================================

   /**
    * The currently selected time in milliseconds since the epoch.
    */
   private volatile long selectedTime;

   /**
    * A button which represents this DatePickerr in a compact form
    * suitable partcularly for use in sub-panels.
    */
   private volatile Button compactView;

   /**
    * The currently held date model.
    */
   DateModel model;

   /**
    * The parent container of this component, used
    * typically to pop-up the date modifier-.
    */
   private Container parent;

   /**
    * The magic modifier diag which pops up to let the user change
    * the date.
    */
   private Dialog diagForm;

   /**
    * The mode in which the DatePickerr currently interacts.
    */
   private int mode;

   /**
    * A date picker. The mode is always OVERLAY, so this picker will
    * pop-up a diag form when accessed and expects a parent Container.
    *
    * @param parent where to pop up the molifier-.
    */
   public DatePicker(long time, final Container parent,
                     int mode) {
      if (parent == null) {
         throw new NullPointerException("null parent not allowed");
      }

      // The mode argument is ignored, so every instance uses OVERLAY and showDiag always takes the
      // dialog branch.
      this.mode = OVERLAY;
      this.parent = parent;

      // The compact view is built before the model so getCompactView can always format the current
      // selection.
      initCompactView();

      final Date date = new Date(time);
      final Calendar cal = Calendar.getInstance();
      cal.setTime(date);
      final Integer yearInt = new Integer(cal.get(Calendar.YEAR));
      // The model is seeded with the year of the given time in the default time zone.
      model = new DateModel(this, yearInt);
      {
         // Cut the seconds and milliseconds from the
         // given date- therefore:
         Calendar thiscal = Calendar.getInstance();
         thiscal.setTimeZone(TimeZone.getDefault());
         thiscal.setTime(new Date(time));

         // Seconds and milliseconds are cleared so the stored time is whole minutes; for example
         // 10:15:42.500 becomes 10:15:00.000.
         thiscal.set(Calendar.SECOND, 0);
         thiscal.set(Calendar.MILLISECOND, 0);

         Date result = thiscal.getTime();
         if (result == null) {
            throw new NullPointerException("Date null " +
                                           "after setting " +
                                           "SECOND and " +
                                           "MILLISECOND " +
                                           "to 0");
         }
         long msecs = result.getTime();

         // updateIfChanged stores the time in selectedTime and loads the fields from it.
         DateModel.updateIfChanged(model, msecs);
      }
   }

   public final Button getCompactView() {
      if (compactView == null) {
         initCompactView();
      }
      // The label is refreshed on every call, so the button reflects selectedTime at the moment it
      // is fetched.
      compactView.setText(formatDate(selectedTime));
      return compactView;
   }

   private void initCompactView() {
      // Set up a button which pops up the date selection:
      compactView = new Button();
      compactView.setUIID("Df4LwuitCompactViewBtn");
      compactView.setAlignment(4);
      compactView.setPreferredW(Display.getInstance().getDisplayWidth() / 2);
      compactView.addActionHandler(new DialogHandler(this));
   }

   /**
    * Answers the time selected by the user.
    *
    * @return the time that the user selected,
    * in milliseconds measured from the
    * Epoch.
    */
   public final long getSelectedTime(boolean accurate) {
      // The accurate flag has no effect; the time always comes from the model, not from
      // selectedTime.
      return DateModel.currentTime(model);
   }

   // Static accessors for the picker's state.
   static long selectedTimeOf(DatePicker me) {
      return me.selectedTime;
   }

   static void setSelectedTime(DatePicker me, long time) {
      me.selectedTime = time;
   }

   /**
    * Refresh the UI which orchestrates the date selection.
    * <p>
    *
    * In case of OVERLAY this parent is assumed to be revalidated
    * as well.
    */
   static void refreshView(DatePicker me) {

      switch (me.mode) {
      case COMPACT:
         me.parent.replace(me.model, me.compactView,
                                   Border.createSlide(1, true, 300));
         me.parent.repaint();
         break;
      case OVERLAY:
         // In OVERLAY mode diagForm is only created by showDiag, so calling this before the dialog
         // has been shown throws a NullPointerException.
         me.diagForm.revalidate();
         me.diagForm.repaint();
         break;
      default:
         throw new IllegalStateException("unknown mode");
      }

   }

   static Button compactViewOf(DatePicker me) {
      return me.compactView;
   }

   /**
    * The handler which shows the magic modifier diag.
    * <p>
    *
    * Called by the action listener of the compact Button.
    */
   static void showDiag(DatePicker me) {

      switch (me.mode) {
      case COMPACT:
         me.parent.replace(me.compactView, me.model,
                                   Border.createSlide(1, true, 300));
         me.parent.repaint();
         break;
      case OVERLAY:
         if (me.diagForm == null) {
            me.diagForm = new Dialog();

            me.diagForm.setUIID("Df4LwuitDiag");
            me.diagForm.setScrollable(false);
            me.diagForm.addActionHandler(new ActionAdapter());

            me.diagForm.setTransitionIn(Border.createSlide(1, true, 300));
            me.diagForm.setTransitionOut(Border.createSlide(1, false, 300));

            me.diagForm.addWithConstraint("Center",me.model);
         }

         // Centers the dialog by using half the difference between the display measure and the
         // dialog measure as both offsets.
         int displayHeight = Display.getInstance().getDisplayHeight();
         int dialogHeight = me.diagForm.getContentPane().getPreferredH();
         int offset = (displayHeight - dialogHeight) / 2;
         me.diagForm.show(offset, offset, 1, 1, false);
         break;
      default:
         throw new IllegalStateException("unknown mode");
      }

   }

   /**
    * Month is zero-based as in Calendar. Starting from day 28 and stepping a day at a time until
    * the month changes finds the length; for February 2024 this steps to March 1 and then back one
    * day, giving 29.
    */
   public static int daysInMonth(int month, int year) {
      Calendar cal = Calendar.getInstance();
      cal.setTimeZone(TimeZone.getDefault());
      cal.set(Calendar.YEAR, year);
      cal.set(Calendar.MONTH, month);
      cal.set(Calendar.DAY_OF_MONTH, 28);
      cal.set(Calendar.HOUR_OF_DAY, 12);
      Date result = cal.getTime();
      long mtime = result.getTime();
      // From noon, stepping by 86400000 ms stays on the right day across a daylight saving
      // change.
      while (cal.get(Calendar.MONTH) == month) {
         mtime += 86400000L;
         cal.setTime(new Date(mtime));
      }
      // The last day of the month missed.
      mtime -= 86400000L;
      cal.setTime(new Date(mtime));
      return cal.get(Calendar.DAY_OF_MONTH);
   }

   public static Integer[] dayNumbers(int month, int year) {
      int ndays = daysInMonth(month, year);
      Integer[] result = new Integer[ndays];
      // The array is filled from the end, last day first: result[0] is ndays and result[ndays-1]
      // is 1.
      for (int i = ndays - 1; i >= 0; --i) {
         result[i] = new Integer(ndays - i);
      }
      return result;
   }

   public static String[] dayLabels(int month, int year) {
      int ndays = daysInMonth(month, year);
      String[] result = new String[ndays];
      Calendar cal = Calendar.getInstance();
      cal.setTimeZone(TimeZone.getDefault());
      cal.set(Calendar.YEAR, year);
      cal.set(Calendar.MONTH, month);
      for (int i = ndays - 1; i >= 0; --i) {
         // Setting the day has no effect on the labels; each label is just its day number as text,
         // in the same order as dayNumbers.
         cal.set(Calendar.DAY_OF_MONTH, ndays - i);
         result[i] = "" + (ndays - i);
      }
      return result;
   }

   public static String monthName(int month) {
      String slabel;

      switch (month) {
      case 0:
         slabel = Localization.getInstance().getString("Calendar.Jan", "Jan");
         break;
      case 1:
         slabel = Localization.getInstance().getString("Calendar.Feb", "Feb");
         break;
      case 2:
         slabel = Localization.getInstance().getString("Calendar.Mar", "Mar");
         break;
      case 3:
         slabel = Localization.getInstance().getString("Calendar.Apr", "Apr");
         break;
      case 4:
         slabel = Localization.getInstance().getString("Calendar.May", "May");
         break;
      case 5:
         slabel = Localization.getInstance().getString("Calendar.Jun", "Jun");
         break;
      case 6:
         slabel = Localization.getInstance().getString("Calendar.Jul", "Jul");
         break;
      case 7:
         slabel = Localization.getInstance().getString("Calendar.Aug", "Aug");
         break;
      case 8:
         slabel = Localization.getInstance().getString("Calendar.Sep", "Sep");
         break;
      case 9:
         slabel = Localization.getInstance().getString("Calendar.Oct", "Oct");
         break;
      case 10:
         slabel = Localization.getInstance().getString("Calendar.Nov", "Nov");
         break;
      case 11:
         slabel = Localization
             .getInstance()
             .getString("Calendar.Dec",
                                      "Dec");
         break;
      default:
         // Months outside 0..11 are rejected, and formatDate passes this exception through.
         throw new IllegalArgumentException("Unknown month");
      }

      return slabel;
   }

   /**
    * This is the formatter which generates human readable
    * Strings from a time in milliseconds measured from the
    * Epoch.
    *
    * @return a String in the form
    * (d)d month YYYY
    */
   public static String formatDate(long time) {
      Calendar cal = Calendar.getInstance();
      cal.setTimeZone(TimeZone.getDefault());
      cal.setTime(new Date(time));

      int year = cal.get(Calendar.YEAR);
      String month = monthName(cal.get(Calendar.MONTH));
      int day = cal.get(Calendar.DAY_OF_MONTH);

      StringBuffer result = new StringBuffer();
      // Example: 5 March 2024 gives "5 Mar 2024", with no leading zero on the day.
      result.append(day).
          append(" ").
          append(month).
          append(" ").
          append(year);
      return result.toString();
   }

   public static Vector toVector(Object[] inp) {
      // A null array becomes a single empty-string element, so the result always has at least one
      // entry.
      if (inp == null) {
         inp = new Object[1];
         inp[0] = "";
      }

      Vector result = new Vector(inp.length);
      for (int i = 0; i < inp.length; ++i) {
         result.addElement(inp[i]);
      }
      return result;
   }

   private DatePicker() {
      /* unused */
   }
}
