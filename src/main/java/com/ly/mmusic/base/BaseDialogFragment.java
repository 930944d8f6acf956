package com.ly.mmusic.base;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's own-layout dialogs. Each subclass inflates its layout in onCreateView and
 * styles its window itself.
 */
public class BaseDialogFragment extends DialogFragment {
}
