// Stand-in for the img.ly editor SDK's render output contract (not served by any registry).
package request

/** The pooled result an operation fills while rendering a request. */
interface RequestOutput
