/*
 * Maps a PageType to the layout resource id used as that page's title. The static mode picks one
 * of three variants for PREFACE and CALENDAR, while INFO resolves to the same id in every mode and
 * the other pages ignore mode. mode is set to 1 only when getInstance first creates the instance.
 * If getTitleResId is called before that, mode is still 0, so PREFACE, CALENDAR and INFO resolve
 * to 0.
 */
package dorvania.wsense.common.ui;

import dorvania.wsense.common.LayoutIds;

public final class PageTitleResolver {
    private static PageTitleResolver instance;
    private static int mode;

    private PageTitleResolver() {
        // Writes the static field through the instance; this is the only place in the class that
        // assigns mode.
        this.mode = 1;
    }

    public static int getTitleResId(PageType pageType) {
        // Stays 0 for any page type or mode not matched below. A null pageType throws before this
        // point, because switching on a null enum raises NullPointerException.
        int titleId = 0;
        switch (pageType) {
            case PREFACE:
                switch (mode) {
                    case 1:
                        titleId = LayoutIds.pagePreface1;
                        break;
                    case 2:
                        titleId = LayoutIds.pagePreface2;
                        break;
                    case 3:
                        titleId = LayoutIds.pagePreface3;
                        break;
                }
                break;
            case CALENDAR:
                switch (mode) {
                    case 1:
                        titleId = LayoutIds.pageCalendar1;
                        break;
                    case 2:
                        titleId = LayoutIds.pageCalendar2;
                        break;
                    case 3:
                        titleId = LayoutIds.pageCalendar3;
                        break;
                }
                break;
            case INFO:
                switch (mode) {
                    case 1:
                        titleId = LayoutIds.pageInfo;
                        break;
                    case 2:
                        titleId = LayoutIds.pageInfo;
                        break;
                    case 3:
                        titleId = LayoutIds.pageInfo;
                        break;
                }
                break;
            case MEMO:
                titleId = LayoutIds.pageMemo;
                break;
            case DAYMEMO:
                titleId = LayoutIds.pageDayMemo;
                break;
            case SETTING:
                titleId = LayoutIds.pageSetting;
                break;
            case EXPORT:
                titleId = LayoutIds.pageExport;
                break;
            case IMPORT:
                titleId = LayoutIds.pageImport;
                break;
            case PASSWORD:
                titleId = LayoutIds.pagePassword;
                break;
            case ALARM:
                titleId = LayoutIds.pageAlarm;
                break;
            case BIORYTHM:
                titleId = LayoutIds.pageBiorhythm;
                break;
        }

        return titleId;
    }

    /**
     * Creates the single instance on the first call, and that construction is what sets mode to 1.
     */
    public static PageTitleResolver getInstance() {
        if (instance == null) {
            instance = new PageTitleResolver();
        }
        return instance;
    }
}
