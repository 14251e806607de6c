package app.plugin.session;

// The login tracker's preference keys (K_*) and the game-centre activity and page names it watches for
// (A_*). Their values were hidden like the code's other strings, so each is empty at run time.
public class TrackerConstants {
    public static final String K_GO_H_S = "";
    public static final String K_RN_H_S = "";
    public static final String K_AI_H_S = "";
    public static final String K_MM_T_O = "";
    public static final String K_CB_H_S = "";
    public static final String K_VER_H_S = "";
    public static final String K_LN_H_S = "";
    public static final String A_PR_V = "";
    public static final String A_RNAME_V = "";
    public static final String A_LIM_V = "";
    public static final String A_CB_V = "";
    public static final String A_LN_V = "";
    public static final String A_LN_V_1 = "";
    public static final String A_VER_V = "";
}
