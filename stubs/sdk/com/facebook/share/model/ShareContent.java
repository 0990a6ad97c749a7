// Stand-in for the Facebook SDK's share content base: what a dialog hands its activity.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {
    /** The content as extras of the dialog's intent. */
    public abstract Bundle getParameters();
}
