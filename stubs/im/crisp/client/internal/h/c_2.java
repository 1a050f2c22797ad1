// Stand-in for the Crisp chat SDK's internal picker message (not served by any registry); only the merged click
// lambda in app/permission/ViewClickListener (its default kind) names its choice type.
package im.crisp.client.internal.h;

public class c_2 {
    /** One choice of a picker message. */
    public static class a_2 {
    }
}
