/*
 * Gives typed access to every view of wms_activity that the WMS screen uses. inflate builds the
 * layout and passes its root to bind; bind looks up each id among the root's descendants in field
 * order and stops at the first one absent, throwing a NullPointerException that names it, so the
 * constructor is reached only with all eighteen views. The included toolbar is not kept as a view
 * but wrapped by ToolBarBinding.bind, which applies the same all-or-nothing rule to its label.
 */
package com.tallatro.estusolucionTranscarga.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionTranscarga.R;

/**
 * Holds the views of the wms_activity layout. Only bind creates instances, and it throws unless
 * every view is found, so no field is ever null.
 */
public final class WmsActivityBinding implements ViewBinding {
  /**
   * The layout's root, handed out by getRoot; bind casts the view it is given to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAgregarItem;

  @NonNull
  public final Button btnCamara;

  @NonNull
  public final Button btnEnviarTodo;

  @NonNull
  public final Button btnKeyBoard;

  @NonNull
  public final EditText editCantidadEmpaque;

  @NonNull
  public final EditText lblBl;

  /**
   * A TextView, unlike the other lbl fields, which are EditText; WMSActivityTest reads the number
   * of listed items from it.
   */
  @NonNull
  public final TextView lblCantRotulos;

  @NonNull
  public final EditText lblCiudadDestino;

  /**
   * WMSActivityTest types serials here, and scanner and camera readings land here too.
   */
  @NonNull
  public final EditText lblContent;

  @NonNull
  public final EditText lblDireccionDestino;

  @NonNull
  public final EditText lblDocumento;

  @NonNull
  public final EditText lblLote;

  @NonNull
  public final EditText lblNit;

  @NonNull
  public final EditText lblRemision;

  /**
   * WMSActivityTest expects it GONE until the fourth state is picked in sprEstadosQr.
   */
  @NonNull
  public final LinearLayout llExtraData;

  /**
   * Holds WmsItem rows, newest first in WMSActivityTest.
   */
  @NonNull
  public final ListView lstGuias;

  /**
   * Its items are Estado objects.
   */
  @NonNull
  public final Spinner sprEstadosQr;

  /**
   * A nested binding, not a view: toolbar.getRoot() is the Toolbar and toolbar.lblTextoToolbar its
   * title label.
   */
  @NonNull
  public final ToolBarBinding toolbar;

  private WmsActivityBinding(@NonNull LinearLayout rootView, @NonNull Button btnAgregarItem,
      @NonNull Button btnCamara, @NonNull Button btnEnviarTodo, @NonNull Button btnKeyBoard,
      @NonNull EditText editCantidadEmpaque, @NonNull EditText lblBl,
      @NonNull TextView lblCantRotulos, @NonNull EditText lblCiudadDestino,
      @NonNull EditText lblContent, @NonNull EditText lblDireccionDestino,
      @NonNull EditText lblDocumento, @NonNull EditText lblLote, @NonNull EditText lblNit,
      @NonNull EditText lblRemision, @NonNull LinearLayout llExtraData, @NonNull ListView lstGuias,
      @NonNull Spinner sprEstadosQr, @NonNull ToolBarBinding toolbar) {
    this.rootView = rootView;
    this.btnAgregarItem = btnAgregarItem;
    this.btnCamara = btnCamara;
    this.btnEnviarTodo = btnEnviarTodo;
    this.btnKeyBoard = btnKeyBoard;
    this.editCantidadEmpaque = editCantidadEmpaque;
    this.lblBl = lblBl;
    this.lblCantRotulos = lblCantRotulos;
    this.lblCiudadDestino = lblCiudadDestino;
    this.lblContent = lblContent;
    this.lblDireccionDestino = lblDireccionDestino;
    this.lblDocumento = lblDocumento;
    this.lblLote = lblLote;
    this.lblNit = lblNit;
    this.lblRemision = lblRemision;
    this.llExtraData = llExtraData;
    this.lstGuias = lstGuias;
    this.sprEstadosQr = sprEstadosQr;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WmsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build the root's layout params from, so the
    // root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WmsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so root is always the LinearLayout itself
    // rather than parent, which bind needs; attaching is done afterwards when asked, while parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.wms_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WmsActivityBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block: each failed lookup breaks out with id naming that view; a complete set
    // returns from inside, so code after the block runs only on failure.
    missingId: {
      id = R.id.btnAgregarItem;
      Button btnAgregarItem = ViewBindings.findChildViewById(rootView, id);
      if (btnAgregarItem == null) {
        break missingId;
      }

      id = R.id.btnCamara;
      Button btnCamara = ViewBindings.findChildViewById(rootView, id);
      if (btnCamara == null) {
        break missingId;
      }

      id = R.id.btnEnviarTodo;
      Button btnEnviarTodo = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviarTodo == null) {
        break missingId;
      }

      id = R.id.btnKeyBoard;
      Button btnKeyBoard = ViewBindings.findChildViewById(rootView, id);
      if (btnKeyBoard == null) {
        break missingId;
      }

      id = R.id.editCantidadEmpaque;
      EditText editCantidadEmpaque = ViewBindings.findChildViewById(rootView, id);
      if (editCantidadEmpaque == null) {
        break missingId;
      }

      id = R.id.lblBl;
      EditText lblBl = ViewBindings.findChildViewById(rootView, id);
      if (lblBl == null) {
        break missingId;
      }

      id = R.id.lblCantRotulos;
      TextView lblCantRotulos = ViewBindings.findChildViewById(rootView, id);
      if (lblCantRotulos == null) {
        break missingId;
      }

      id = R.id.lblCiudadDestino;
      EditText lblCiudadDestino = ViewBindings.findChildViewById(rootView, id);
      if (lblCiudadDestino == null) {
        break missingId;
      }

      id = R.id.lblContent;
      EditText lblContent = ViewBindings.findChildViewById(rootView, id);
      if (lblContent == null) {
        break missingId;
      }

      id = R.id.lblDireccionDestino;
      EditText lblDireccionDestino = ViewBindings.findChildViewById(rootView, id);
      if (lblDireccionDestino == null) {
        break missingId;
      }

      id = R.id.lblDocumento;
      EditText lblDocumento = ViewBindings.findChildViewById(rootView, id);
      if (lblDocumento == null) {
        break missingId;
      }

      id = R.id.lblLote;
      EditText lblLote = ViewBindings.findChildViewById(rootView, id);
      if (lblLote == null) {
        break missingId;
      }

      id = R.id.lblNit;
      EditText lblNit = ViewBindings.findChildViewById(rootView, id);
      if (lblNit == null) {
        break missingId;
      }

      id = R.id.lblRemision;
      EditText lblRemision = ViewBindings.findChildViewById(rootView, id);
      if (lblRemision == null) {
        break missingId;
      }

      id = R.id.llExtraData;
      LinearLayout llExtraData = ViewBindings.findChildViewById(rootView, id);
      if (llExtraData == null) {
        break missingId;
      }

      id = R.id.lstGuias;
      ListView lstGuias = ViewBindings.findChildViewById(rootView, id);
      if (lstGuias == null) {
        break missingId;
      }

      id = R.id.sprEstadosQr;
      Spinner sprEstadosQr = ViewBindings.findChildViewById(rootView, id);
      if (sprEstadosQr == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Taken as a plain View because the include's root is checked by ToolBarBinding.bind, which
      // casts it to Toolbar and throws its own error if lblTextoToolbar is missing.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarBinding binding_toolbar = ToolBarBinding.bind(toolbar);

      // The order of arguments must match the constructor's parameters; many share the type
      // EditText, so a swapped pair would still compile.
      return new WmsActivityBinding((LinearLayout) rootView, btnAgregarItem, btnCamara,
          btnEnviarTodo, btnKeyBoard, editCantidadEmpaque, lblBl, lblCantRotulos, lblCiudadDestino,
          lblContent, lblDireccionDestino, lblDocumento, lblLote, lblNit, lblRemision, llExtraData,
          lstGuias, sprEstadosQr, binding_toolbar);
    }
    // getResourceName gives the full package:id/name form; with lblNit absent, for example, the
    // message ends with the package followed by :id/lblNit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
