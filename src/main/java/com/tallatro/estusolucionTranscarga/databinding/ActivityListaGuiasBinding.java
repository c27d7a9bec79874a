/*
 * Binds the guide-list screen layout to typed fields. inflate builds the layout from
 * R.layout.activity_lista_guias, can add it to a parent, and hands the root to bind. bind resolves
 * each required child by ID in a fixed order. It either builds the instance or throws a
 * NullPointerException that names the first ID it could not find. The toolbar child is wrapped in
 * its own ToolBarBinding rather than kept as a View. All fields are final and set once, so a
 * returned instance never holds a null view.
 */
package com.tallatro.estusolucionTranscarga.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionTranscarga.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityListaGuiasBinding implements ViewBinding {
  /**
   * Must be a LinearLayout. bind casts the view it receives only after every lookup succeeds, so a
   * root of another type fails with ClassCastException instead of the missing-view error.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton botonEscaner;

  @NonNull
  public final TextView cantidadGuias;

  @NonNull
  public final TextView fechaText;

  @NonNull
  public final FloatingActionButton ftbHistorial;

  @NonNull
  public final ListView lstGuiasL;

  @NonNull
  public final EditText searchBar;

  @NonNull
  public final ImageButton sortButton;

  /**
   * A nested binding rather than a View, so code reaches the toolbar's own children through this
   * object.
   */
  @NonNull
  public final ToolBarBinding toolbar;

  private ActivityListaGuiasBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton botonEscaner, @NonNull TextView cantidadGuias,
      @NonNull TextView fechaText, @NonNull FloatingActionButton ftbHistorial,
      @NonNull ListView lstGuiasL, @NonNull EditText searchBar, @NonNull ImageButton sortButton,
      @NonNull ToolBarBinding toolbar) {
    this.rootView = rootView;
    this.botonEscaner = botonEscaner;
    this.cantidadGuias = cantidadGuias;
    this.fechaText = fechaText;
    this.ftbHistorial = ftbHistorial;
    this.lstGuiasL = lstGuiasL;
    this.searchBar = searchBar;
    this.sortButton = sortButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListaGuiasBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no parent to build LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListaGuiasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root. Passing true would return the
    // parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_lista_guias, parent, false);
    // A true flag with a null parent fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListaGuiasBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on a missing view, so the error names that view's ID.
    int id;
    missingId: {
      id = R.id.botonEscaner;
      FloatingActionButton botonEscaner = ViewBindings.findChildViewById(rootView, id);
      if (botonEscaner == null) {
        break missingId;
      }

      id = R.id.cantidadGuias;
      TextView cantidadGuias = ViewBindings.findChildViewById(rootView, id);
      if (cantidadGuias == null) {
        break missingId;
      }

      id = R.id.fechaText;
      TextView fechaText = ViewBindings.findChildViewById(rootView, id);
      if (fechaText == null) {
        break missingId;
      }

      id = R.id.ftbHistorial;
      FloatingActionButton ftbHistorial = ViewBindings.findChildViewById(rootView, id);
      if (ftbHistorial == null) {
        break missingId;
      }

      id = R.id.lstGuiasL;
      ListView lstGuiasL = ViewBindings.findChildViewById(rootView, id);
      if (lstGuiasL == null) {
        break missingId;
      }

      id = R.id.searchBar;
      EditText searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.sortButton;
      ImageButton sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Taken as a plain View and passed to ToolBarBinding.bind, which checks the toolbar's own
      // children and may throw its own missing-view error.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarBinding binding_toolbar = ToolBarBinding.bind(toolbar);

      return new ActivityListaGuiasBinding((LinearLayout) rootView, botonEscaner, cantidadGuias,
          fechaText, ftbHistorial, lstGuiasL, searchBar, sortButton, binding_toolbar);
    }
    // Example: if only sortButton is absent, id still holds R.id.sortButton, and the message ends
    // with its resource name in the package:id/sortButton form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
