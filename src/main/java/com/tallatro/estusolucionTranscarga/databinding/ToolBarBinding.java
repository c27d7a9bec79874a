/*
 * Ties the tool_bar layout's Toolbar root to its one required child, lblTextoToolbar. inflate
 * builds the layout and hands its root to bind, which looks the label up and throws if it is
 * absent, so a binding never holds a null view. WmsActivityBinding.bind calls bind directly on the
 * included toolbar it finds.
 */
package com.tallatro.estusolucionTranscarga.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionTranscarga.R;

/**
 * Holds the views of the tool_bar layout, which the screens include as their toolbar.
 */
public final class ToolBarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final TextView lblTextoToolbar;

  private ToolBarBinding(@NonNull Toolbar rootView, @NonNull TextView lblTextoToolbar) {
    this.rootView = rootView;
    this.lblTextoToolbar = lblTextoToolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so root is the layout's own Toolbar, not parent; attaching
    // follows by hand.
    View root = inflater.inflate(R.layout.tool_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolBarBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break means id still names the lookup that failed; success returns
    // from inside.
    missingId: {
      id = R.id.lblTextoToolbar;
      TextView lblTextoToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lblTextoToolbar == null) {
        break missingId;
      }

      // rootView must be a Toolbar, as the layout's root is, or this cast throws
      // ClassCastException.
      return new ToolBarBinding((Toolbar) rootView, lblTextoToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
