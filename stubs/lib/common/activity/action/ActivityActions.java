// Stand-in for the shared library's activity broadcast actions (assigned only).
package lib.common.activity.action;

public class ActivityActions {
    public static String startActivityAction;
    public static String stopActivityAction;
}
