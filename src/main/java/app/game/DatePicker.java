package app.game;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import z.movisol.Mid;

public final class DatePicker extends BaseScreen {

    private boolean dateValid = false;

    private static int selectedField = 1; // 1 = day, 2 = month, 3 = year

    private boolean highlighted;

    private static int day = 1;
    private static int month = 1;

    private static int year = 1991;

    private static int maxYear = 1991;

    private static Date today = new Date();

    private static Calendar calendar = Calendar.getInstance();

    private Image panelImage;

    private Image yearOnImage, yearImage, dayOnImage, dayImage;
    private Image dayCell, monthCell, yearCell;

    private DateRecord record;

    private static int dayX, monthX, yearX;

    private static int rowY;

    private BitmapFont font;
    private static int topPadding;
    private static int margin;
    private static int contentHeight;
    private static int screenWidth;
    private static int textWidth;
    private static int textBaseY;
    private static int textY;
    private static int textBlockHeight;
    private static int panelX;
    private static int panelY;
    private static int textLimitY;
    private static int columnsWidth;
    private static int columnGap;

    private static int edgeOffset;

    private static short[][] wrappedLines;

    private static String text;

    public DatePicker() {
        highlighted = true;
    }

    @Override
    public final void initLayout() {

        calendar = Calendar.getInstance();
        record = (DateRecord)super.game.getProgress();
        if (record.date == null) {
            record.date = new Date();
        }
        calendar.setTime(record.date);
        day = calendar.get(Calendar.DATE);
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);
        maxYear = Calendar.getInstance().get(Calendar.YEAR);
        loadAssets();

        font = GameScreen.smallFont;

        topPadding = 12;
        margin = (GameScreen.menuPanel.sprite.getHeight(10)) / 2;
        contentHeight = (GameScreen.menuPanel.sprite.getHeight(1) - 2 * margin);

        screenWidth = (GameScreen.menuPanel.sprite.getWidth(0));
        textWidth = screenWidth - 2 * margin;

        textY = GameScreen.panelY;
        textBaseY = textY;

        text = record.prompt;

        wrappedLines = font.wrap(text.toCharArray(), textWidth);

        textBlockHeight = topPadding + font.getHeight()
                * wrappedLines.length;

        panelX = 240;
        panelY = GameScreen.panelY + (contentHeight + panelImage
                .getHeight()) / 2;

        textY = textY
                + (panelY - panelImage.getHeight() / 2 - GameScreen.panelY
                        - textBlockHeight) / 2;
        if (textY < GameScreen.panelY + margin) {
            textY = GameScreen.panelY + margin;
        }

        textLimitY = (panelY - panelImage.getHeight() / 2);

        // move the panel down when the prompt text would overlap it
        if(textY+textBlockHeight+topPadding > textLimitY)
        {
            panelY = panelY + (contentHeight-(textY+textBlockHeight)) / 2;
        }

        rowY = panelY;

        columnsWidth = dayOnImage.getWidth() + dayOnImage.getWidth()
                + yearOnImage.getWidth();
        columnGap = (panelImage.getWidth() - columnsWidth) / 2 / 4;

        edgeOffset = (yearOnImage.getWidth() - dayOnImage.getWidth()) / 2;

        monthX = 240 - edgeOffset;
        dayX = monthX - columnGap
                - dayOnImage.getWidth();
        yearX = monthX + dayOnImage.getWidth() / 2
                + yearOnImage.getWidth() / 2 + columnGap;

        if (isValidDate(DatePicker.year, DatePicker.month - 1, DatePicker.day)) {
            record.date = calendar.getTime ();
            record.setValid(true);
            dateValid = true;
        } else {
            record.date = calendar.getTime ();
            record.setValid(false);
            dateValid = false;
        }
    }

    @Override
    public final void applyInput(String value) {

        switch (selectedField) {

            case 1:
                try {

                    if ((!value.equals("")
                            && (Integer.valueOf(value).intValue() > 0 &&
                                    Integer.valueOf(value).intValue() <= 31 &&
                                    Integer.valueOf(value).intValue() <= daysInMonth(
                                            month - 1, year)))) {
                        day = (Integer.valueOf(value).intValue());

                    }
                } catch (Exception e) {
                }
                calendar.set(Calendar.DAY_OF_MONTH, day);

                break;
            case 2:
                try {
                    if (!value.equals("") && Integer.valueOf(value).intValue() <= 12
                            && Integer.valueOf(value).intValue() > 0) {
                        int mon = Integer.valueOf(value).intValue();
                        if (day > daysInMonth(mon - 1, year)) {
                            day = 1;
                            calendar.set(Calendar.DAY_OF_MONTH, day);
                        }
                        month = mon;

                    }
                } catch (Exception e) {
                }
                calendar.set(Calendar.MONTH, month - 1);

                break;
            case 3:
                try {
                    if (!value.equals("") && Integer.valueOf(value).intValue() >= 1900
                            && Integer.valueOf(value).intValue() <= maxYear) {
                        int yr = Integer.valueOf(value).intValue();
                        if (day > daysInMonth(month - 1, yr)) {
                            day = 1;
                            calendar.set(Calendar.DAY_OF_MONTH, day);
                        }
                        year = yr;

                    }
                } catch (Exception e) {
                }
                calendar.set(Calendar.DAY_OF_MONTH , day);
                 calendar.set(Calendar.MONTH , month-1);
                calendar.set(Calendar.YEAR, year);

                break;
        }

        if (isValidDate(DatePicker.year, DatePicker.month - 1, DatePicker.day)) {
            record.date = calendar.getTime ();
            record.setValid(true);
            dateValid = true;
        } else {
            record.date = calendar.getTime ();
            record.setValid(false);
            dateValid = false;
        }

    }

    @Override
    public final void loadAssets() {

        panelImage = ImageLoader.load("date_panel.png");

        yearOnImage = ImageLoader.load("year_button_on.png");
        yearImage = ImageLoader.load("year_button.png");

        dayOnImage = ImageLoader.load("day_button_on.png");
        dayImage = ImageLoader.load("day_button.png");

    }

    @Override
    public final void drawScreen(Graphics g) {

        font.setPalette(1);

        int textX = (480 - textWidth) >> 1;

            font.drawWrapped(g, text.toCharArray(), wrappedLines, textX, textY,
                    textWidth, Graphics.HCENTER | Graphics.VCENTER, 0, 10);

        g.drawImage(panelImage, panelX, panelY, Graphics.HCENTER
                | Graphics.VCENTER);

        if (highlighted && selectedField == 1) {

            dayCell = dayOnImage;
            monthCell = dayImage;
            yearCell = yearImage;

        } else if (highlighted && selectedField == 2) {
            dayCell = dayImage;
            monthCell = dayOnImage;
            yearCell = yearImage;

        } else {

            dayCell = dayImage;
            monthCell = dayImage;
            yearCell = yearOnImage;
        }

        font.setPalette(0);
        g.drawImage(dayCell, dayX, rowY, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(monthCell, monthX, rowY,
                Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(yearCell, yearX, rowY, Graphics.HCENTER | Graphics.VCENTER);

        font.drawString(g, String.valueOf(day), dayX, rowY
                - (font.getHeight() >> 1),
                Graphics.HCENTER | Graphics.TOP);
        font.drawString(g, String.valueOf(month), monthX, rowY
                - (font.getHeight() >> 1),
                Graphics.HCENTER | Graphics.TOP);
        font.drawString(g, String.valueOf(year), yearX, rowY
                - (font.getHeight() >> 1),
                Graphics.HCENTER | Graphics.TOP);

    }

    @Override
    public final void onTick(long localTime) {

    }

    @Override
    public final void handleKey(char keyCode) {
        switch (keyCode) {
            case '\0':
                if (game.isWaiting()) {
                    game.setWaiting(false);
                }
                break;
            case '\u0001':
                if (game.isWaiting()) {
                    game.setWaiting(false);
                }
                break;

            case '\u0003':
            case '4':
                System.out.println("LEFT ARROW");
                if (selectedField >= 2) {

                    selectedField--;
                }
                highlighted = true;
                break;
            case '\u0004':
            case '6':
                System.out.println("RIGHT ARROW");
                if (selectedField < 3) {
                    selectedField++;
                }
                if (selectedField == 3) {
                    highlighted = false;
                }
                break;
            case '\u0005':
            case '2':
                break;
            case '\u0006':
            case '8':

                break;
            case '\u0002':
            case '5':
                // open the input dialog for the selected field
                switch (selectedField) {
                    case 1:
                        game.setWaiting(true);
                        Mid.showInput("Day", String.valueOf(day), this, 2, 2);
                        break;
                    case 2:
                        game.setWaiting(true);
                        Mid.showInput("Month", String.valueOf(month), this, 2, 2);
                        break;
                    case 3:
                        game.setWaiting(true);
                        Mid.showInput("Year", String.valueOf(year), this, 4, 2);
                        break;
                }
                break;
        }
    }

    private static int daysInMonth(int month, int year) {
        int days = 0;
        switch (month) {
            case Calendar.FEBRUARY:
                days = (year % 4 == 0 && year % 100 != 0)
                        || (year % 400 == 0) ? 29 : 28;
                break;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                days = 30;
                break;
            default:
                days = 31;
        }
        return days;
    }

    private boolean isValidDate(int year, int month, int day) {
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(today);
    
        if (calendar.getTime().getTime() >= currentCalendar.getTime().getTime())
        {
            return false;
    } else if (day > daysInMonth(month, year)) {
        return false;
    } else {
      return true;
    }

}

    @Override
    public final void onClose() {
    }

    public final boolean isDateValid() {
       return dateValid;
    }

}
