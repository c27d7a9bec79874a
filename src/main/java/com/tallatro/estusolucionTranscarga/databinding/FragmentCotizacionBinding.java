/*
 * Binds the quote form layout, whose root is a NestedScrollView, to eighteen typed fields. These
 * cover its buttons, switch, check boxes, text inputs, error label, card, RecyclerView and two
 * LinearLayout containers. inflate builds R.layout.fragment_cotizacion, can attach it to a parent,
 * and always finishes in bind. bind looks each child up by ID in declaration order. The first
 * child not found stops the search and is reported by resource name in a NullPointerException, so
 * an instance is built only when all eighteen exist. Fields are final and assigned once in the
 * private constructor.
 */
package com.tallatro.estusolucionTranscarga.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionTranscarga.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentCotizacionBinding implements ViewBinding {
  /**
   * The root type is fixed. bind casts its argument to NestedScrollView, so binding any other root
   * throws ClassCastException even when every child is present.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button botonValoresAdicionales;

  @NonNull
  public final SwitchMaterial btnCorporative;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ImageButton btnScanClient;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final CheckBox checkboxCollect;

  @NonNull
  public final CheckBox checkboxContra;

  @NonNull
  public final TextInputEditText editAsegurado;

  @NonNull
  public final TextInputEditText editCorporative;

  @NonNull
  public final TextInputEditText editCount;

  @NonNull
  public final TextInputEditText editDeclarado;

  @NonNull
  public final TextInputEditText editWeight;

  @NonNull
  public final TextView errorCantidad;

  @NonNull
  public final MaterialCardView fieldCorporative;

  /**
   * This field and tilCantidad are TextInputLayout containers, a different view class from the
   * TextInputEditText fields. Their layout IDs must therefore name the container, not the inner
   * edit text, or the cast in bind fails.
   */
  @NonNull
  public final TextInputLayout pesoInputLayout;

  @NonNull
  public final TextInputLayout tilCantidad;

  @NonNull
  public final RecyclerView valoresAdicionalesRecycler;

  @NonNull
  public final LinearLayout valoresAdicionalesSection;

  private FragmentCotizacionBinding(@NonNull NestedScrollView rootView,
      @NonNull Button botonValoresAdicionales, @NonNull SwitchMaterial btnCorporative,
      @NonNull Button btnNext, @NonNull ImageButton btnScanClient,
      @NonNull LinearLayout buttonLayout, @NonNull CheckBox checkboxCollect,
      @NonNull CheckBox checkboxContra, @NonNull TextInputEditText editAsegurado,
      @NonNull TextInputEditText editCorporative, @NonNull TextInputEditText editCount,
      @NonNull TextInputEditText editDeclarado, @NonNull TextInputEditText editWeight,
      @NonNull TextView errorCantidad, @NonNull MaterialCardView fieldCorporative,
      @NonNull TextInputLayout pesoInputLayout, @NonNull TextInputLayout tilCantidad,
      @NonNull RecyclerView valoresAdicionalesRecycler,
      @NonNull LinearLayout valoresAdicionalesSection) {
    this.rootView = rootView;
    this.botonValoresAdicionales = botonValoresAdicionales;
    this.btnCorporative = btnCorporative;
    this.btnNext = btnNext;
    this.btnScanClient = btnScanClient;
    this.buttonLayout = buttonLayout;
    this.checkboxCollect = checkboxCollect;
    this.checkboxContra = checkboxContra;
    this.editAsegurado = editAsegurado;
    this.editCorporative = editCorporative;
    this.editCount = editCount;
    this.editDeclarado = editDeclarado;
    this.editWeight = editWeight;
    this.errorCantidad = errorCantidad;
    this.fieldCorporative = fieldCorporative;
    this.pesoInputLayout = pesoInputLayout;
    this.tilCantidad = tilCantidad;
    this.valoresAdicionalesRecycler = valoresAdicionalesRecycler;
    this.valoresAdicionalesSection = valoresAdicionalesSection;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCotizacionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attach, so the root's layout parameters have no parent to be
    // built from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCotizacionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root. Inflating with attach set to true would
    // return the parent, which bind would then search and cast.
    View root = inflater.inflate(R.layout.fragment_cotizacion, parent, false);
    if (attachToParent) {
      // When attachToParent is true and the parent is null, this throws NullPointerException
      // before any binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCotizacionBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on a missing view, so the error names that view's ID.
    int id;
    // findChildViewById searches below the root, not the root itself. It returns null for every ID
    // when the root is not a ViewGroup, so such a root is reported as missing
    // botonValoresAdicionales.
    missingId: {
      id = R.id.botonValoresAdicionales;
      // The returned view is cast to the declared type. An ID whose view has another class
      // therefore fails with ClassCastException here rather than with the missing-view error.
      Button botonValoresAdicionales = ViewBindings.findChildViewById(rootView, id);
      if (botonValoresAdicionales == null) {
        break missingId;
      }

      id = R.id.btnCorporative;
      SwitchMaterial btnCorporative = ViewBindings.findChildViewById(rootView, id);
      if (btnCorporative == null) {
        break missingId;
      }

      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnScanClient;
      ImageButton btnScanClient = ViewBindings.findChildViewById(rootView, id);
      if (btnScanClient == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.checkboxCollect;
      CheckBox checkboxCollect = ViewBindings.findChildViewById(rootView, id);
      if (checkboxCollect == null) {
        break missingId;
      }

      id = R.id.checkboxContra;
      CheckBox checkboxContra = ViewBindings.findChildViewById(rootView, id);
      if (checkboxContra == null) {
        break missingId;
      }

      id = R.id.editAsegurado;
      TextInputEditText editAsegurado = ViewBindings.findChildViewById(rootView, id);
      if (editAsegurado == null) {
        break missingId;
      }

      id = R.id.editCorporative;
      TextInputEditText editCorporative = ViewBindings.findChildViewById(rootView, id);
      if (editCorporative == null) {
        break missingId;
      }

      id = R.id.editCount;
      TextInputEditText editCount = ViewBindings.findChildViewById(rootView, id);
      if (editCount == null) {
        break missingId;
      }

      id = R.id.editDeclarado;
      TextInputEditText editDeclarado = ViewBindings.findChildViewById(rootView, id);
      if (editDeclarado == null) {
        break missingId;
      }

      id = R.id.editWeight;
      TextInputEditText editWeight = ViewBindings.findChildViewById(rootView, id);
      if (editWeight == null) {
        break missingId;
      }

      id = R.id.errorCantidad;
      TextView errorCantidad = ViewBindings.findChildViewById(rootView, id);
      if (errorCantidad == null) {
        break missingId;
      }

      id = R.id.fieldCorporative;
      MaterialCardView fieldCorporative = ViewBindings.findChildViewById(rootView, id);
      if (fieldCorporative == null) {
        break missingId;
      }

      id = R.id.pesoInputLayout;
      TextInputLayout pesoInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (pesoInputLayout == null) {
        break missingId;
      }

      id = R.id.tilCantidad;
      TextInputLayout tilCantidad = ViewBindings.findChildViewById(rootView, id);
      if (tilCantidad == null) {
        break missingId;
      }

      id = R.id.valoresAdicionalesRecycler;
      // Example: if both valoresAdicionalesRecycler and valoresAdicionalesSection are absent, the
      // search stops here and only the recycler's ID is named. The section is never looked up.
      RecyclerView valoresAdicionalesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (valoresAdicionalesRecycler == null) {
        break missingId;
      }

      id = R.id.valoresAdicionalesSection;
      LinearLayout valoresAdicionalesSection = ViewBindings.findChildViewById(rootView, id);
      if (valoresAdicionalesSection == null) {
        break missingId;
      }

      // Every argument has passed its null check by this point, so the root cast is the last step
      // that can still fail.
      return new FragmentCotizacionBinding((NestedScrollView) rootView, botonValoresAdicionales,
          btnCorporative, btnNext, btnScanClient, buttonLayout, checkboxCollect, checkboxContra,
          editAsegurado, editCorporative, editCount, editDeclarado, editWeight, errorCantidad,
          fieldCorporative, pesoInputLayout, tilCantidad, valoresAdicionalesRecycler,
          valoresAdicionalesSection);
    }
    // getResourceName turns the int ID back into its package:id/name string for the message. id
    // holds the ID of the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
