/*
 * Identifies each app page whose title layout PageTitleResolver looks up.
 */
package dorvania.wsense.common.ui;

public enum PageType {
    PREFACE,
    CALENDAR,
    INFO,
    MEMO,
    DAYMEMO,
    SETTING,
    EXPORT,
    IMPORT,
    PASSWORD,
    ALARM,
    BIORYTHM,
}
