// Stand-in for the img.ly editor SDK's render answer contract (not served by any registry).
package request

/** What a source operation hands back for a request; recycled by the receiver. */
interface RequestAnswer
