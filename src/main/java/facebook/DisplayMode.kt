package facebook

/** What the Facebook set-up's list shows: the set-up's [app.facebook.setup.StreamMode], under the screens' name. */
typealias DisplayMode = app.facebook.setup.StreamMode
