package com.velvetro.swishLive.ui.studio

import androidx.fragment.app.DialogFragment

/**
 * The studio's dialog for adding points to a team, like the time and yard pickers beside it; its
 * close button dismisses it (ClickDispatcher case 21).
 */
class AddPointFragment : DialogFragment()
