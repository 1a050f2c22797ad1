package com.velvetro.swishLive.ui.facebooksetup

/**
 * An element of the page and group lists a [FacebookPageGroupFragment] holds: the pager adapter hands them over as
 * untyped Java lists (pages or groups), and the fragment only passes them on to the list adapter, which keeps them typed.
 */
typealias FbAccount = Nothing
