/*
 * Binds the activity_main layout to typed, final view references so callers can reach each view
 * through a field instead of repeated id lookups. Both inflate overloads build the view tree and
 * pass it to bind. bind resolves every required child id in a fixed order and constructs the
 * binding only when all of them are found; otherwise it throws, naming the first id it could not
 * find. The root must be a FrameLayout and is stored twice: as the private rootView returned by
 * getRoot, and as the public rootContainer. Instances hold nothing but these references, which the
 * private constructor sets once.
 */
package com.example.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.R;

/**
 * Implements ViewBinding so generic code can call getRoot. The class is final and its constructor
 * private, so instances come only from inflate or bind, and those paths never construct one with a
 * null field.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy and the same object as rootContainer. It stays private because
   * getRoot exposes it with the FrameLayout return type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancelExit;

  @NonNull
  public final Button btnCloseDetectedAppsModal;

  @NonNull
  public final Button btnCloseExamRulesModal;

  @NonNull
  public final Button btnConfirmExit;

  @NonNull
  public final Button btnExamExit;

  /**
   * Declared as LinearLayout, not Button, because bind casts the view found under this id to the
   * field's type. If a layout change made this view a Button, bind would throw ClassCastException
   * unless this type changed too.
   */
  @NonNull
  public final LinearLayout btnExamRefresh;

  @NonNull
  public final Button btnOpenBluetoothSettings;

  @NonNull
  public final Button btnRescanSecurity;

  @NonNull
  public final Button btnRetryConnection;

  @NonNull
  public final Button btnShowExamRulesModal;

  @NonNull
  public final Button btnStartExam;

  @NonNull
  public final EditText etProctorPin;

  @NonNull
  public final LinearLayout examTopBar;

  @NonNull
  public final ImageView imgAppsScanStatus;

  @NonNull
  public final ImageView imgBatteryIcon;

  @NonNull
  public final ImageView imgBluetoothStatusIcon;

  @NonNull
  public final ImageView imgExamHeaderLogo;

  @NonNull
  public final ImageView imgFlagSecureIcon;

  @NonNull
  public final ImageView imgSchoolLogo;

  @NonNull
  public final ImageView imgWifiIcon;

  @NonNull
  public final LinearLayout layoutBatteryIndicator;

  @NonNull
  public final LinearLayout layoutBluetoothWarning;

  @NonNull
  public final FrameLayout layoutDetectedAppsModal;

  @NonNull
  public final LinearLayout layoutExamContainer;

  @NonNull
  public final FrameLayout layoutExamRulesModal;

  @NonNull
  public final FrameLayout layoutExitProctorModal;

  @NonNull
  public final LinearLayout layoutOfflineError;

  @NonNull
  public final ScrollView layoutPreExam;

  @NonNull
  public final LinearLayout layoutWifiIndicator;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * Not looked up by id: bind assigns the root itself here, so this is always the same object that
   * getRoot returns.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final TextView tvAppsScanBadge;

  @NonNull
  public final TextView tvAppsScanLabel;

  @NonNull
  public final TextView tvBatteryStatus;

  @NonNull
  public final TextView tvBluetoothStatusBadge;

  @NonNull
  public final TextView tvBluetoothStatusLabel;

  @NonNull
  public final TextView tvCbtServerLabel;

  @NonNull
  public final TextView tvDetectedAppsList;

  @NonNull
  public final TextView tvErrorDetails;

  @NonNull
  public final TextView tvExitModalMessage;

  @NonNull
  public final TextView tvExitModalTitle;

  @NonNull
  public final TextView tvFlagSecureBadge;

  @NonNull
  public final TextView tvFlagSecureTitle;

  @NonNull
  public final TextView tvPinError;

  @NonNull
  public final TextView tvWifiStatus;

  @NonNull
  public final WebView webView;

  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancelExit,
      @NonNull Button btnCloseDetectedAppsModal, @NonNull Button btnCloseExamRulesModal,
      @NonNull Button btnConfirmExit, @NonNull Button btnExamExit,
      @NonNull LinearLayout btnExamRefresh, @NonNull Button btnOpenBluetoothSettings,
      @NonNull Button btnRescanSecurity, @NonNull Button btnRetryConnection,
      @NonNull Button btnShowExamRulesModal, @NonNull Button btnStartExam,
      @NonNull EditText etProctorPin, @NonNull LinearLayout examTopBar,
      @NonNull ImageView imgAppsScanStatus, @NonNull ImageView imgBatteryIcon,
      @NonNull ImageView imgBluetoothStatusIcon, @NonNull ImageView imgExamHeaderLogo,
      @NonNull ImageView imgFlagSecureIcon, @NonNull ImageView imgSchoolLogo,
      @NonNull ImageView imgWifiIcon, @NonNull LinearLayout layoutBatteryIndicator,
      @NonNull LinearLayout layoutBluetoothWarning, @NonNull FrameLayout layoutDetectedAppsModal,
      @NonNull LinearLayout layoutExamContainer,
      @NonNull FrameLayout layoutExamRulesModal, @NonNull FrameLayout layoutExitProctorModal,
      @NonNull LinearLayout layoutOfflineError, @NonNull ScrollView layoutPreExam,
      @NonNull LinearLayout layoutWifiIndicator,
      @NonNull ProgressBar pbLoading, @NonNull FrameLayout rootContainer,
      @NonNull TextView tvAppsScanBadge,
      @NonNull TextView tvAppsScanLabel, @NonNull TextView tvBatteryStatus,
      @NonNull TextView tvBluetoothStatusBadge, @NonNull TextView tvBluetoothStatusLabel,
      @NonNull TextView tvCbtServerLabel,
      @NonNull TextView tvDetectedAppsList, @NonNull TextView tvErrorDetails,
      @NonNull TextView tvExitModalMessage, @NonNull TextView tvExitModalTitle,
      @NonNull TextView tvFlagSecureBadge, @NonNull TextView tvFlagSecureTitle,
      @NonNull TextView tvPinError, @NonNull TextView tvWifiStatus, @NonNull WebView webView) {
    // Assignment order mirrors the parameter list. The constructor call in bind must pass its
    // arguments in this same order, because many adjacent parameters share a type and a swapped
    // pair would still compile.
    this.rootView = rootView;
    this.btnCancelExit = btnCancelExit;
    this.btnCloseDetectedAppsModal = btnCloseDetectedAppsModal;
    this.btnCloseExamRulesModal = btnCloseExamRulesModal;
    this.btnConfirmExit = btnConfirmExit;
    this.btnExamExit = btnExamExit;
    this.btnExamRefresh = btnExamRefresh;
    this.btnOpenBluetoothSettings = btnOpenBluetoothSettings;
    this.btnRescanSecurity = btnRescanSecurity;
    this.btnRetryConnection = btnRetryConnection;
    this.btnShowExamRulesModal = btnShowExamRulesModal;
    this.btnStartExam = btnStartExam;
    this.etProctorPin = etProctorPin;
    this.examTopBar = examTopBar;
    this.imgAppsScanStatus = imgAppsScanStatus;
    this.imgBatteryIcon = imgBatteryIcon;
    this.imgBluetoothStatusIcon = imgBluetoothStatusIcon;
    this.imgExamHeaderLogo = imgExamHeaderLogo;
    this.imgFlagSecureIcon = imgFlagSecureIcon;
    this.imgSchoolLogo = imgSchoolLogo;
    this.imgWifiIcon = imgWifiIcon;
    this.layoutBatteryIndicator = layoutBatteryIndicator;
    this.layoutBluetoothWarning = layoutBluetoothWarning;
    this.layoutDetectedAppsModal = layoutDetectedAppsModal;
    this.layoutExamContainer = layoutExamContainer;
    this.layoutExamRulesModal = layoutExamRulesModal;
    this.layoutExitProctorModal = layoutExitProctorModal;
    this.layoutOfflineError = layoutOfflineError;
    this.layoutPreExam = layoutPreExam;
    this.layoutWifiIndicator = layoutWifiIndicator;
    this.pbLoading = pbLoading;
    this.rootContainer = rootContainer;
    this.tvAppsScanBadge = tvAppsScanBadge;
    this.tvAppsScanLabel = tvAppsScanLabel;
    this.tvBatteryStatus = tvBatteryStatus;
    this.tvBluetoothStatusBadge = tvBluetoothStatusBadge;
    this.tvBluetoothStatusLabel = tvBluetoothStatusLabel;
    this.tvCbtServerLabel = tvCbtServerLabel;
    this.tvDetectedAppsList = tvDetectedAppsList;
    this.tvErrorDetails = tvErrorDetails;
    this.tvExitModalMessage = tvExitModalMessage;
    this.tvExitModalTitle = tvExitModalTitle;
    this.tvFlagSecureBadge = tvFlagSecureBadge;
    this.tvFlagSecureTitle = tvFlagSecureTitle;
    this.tvPinError = tvPinError;
    this.tvWifiStatus = tvWifiStatus;
    this.webView = webView;
  }

  /**
   * Returns the FrameLayout that was passed to bind. For a binding made by inflate, this is the
   * top view of activity_main.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and stays detached; the
   * caller must attach getRoot() itself.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_main and binds it. parent may be null only when attachToParent is false.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent. A non-null parent still supplies layout params for that root, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null. The view is
      // added before bind runs, so if bind then throws, the root stays attached to parent.
      parent.addView(root);
    }
    // bind checks that every required child exists. A layout variant missing any of them makes
    // this throw instead of returning a partial binding.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one from inflate, so it can wrap a hierarchy that was built
   * elsewhere. rootView must be a FrameLayout and must contain every id looked up below.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. After a break it still names the view that was
    // missing, and the error message after the block relies on that.
    int id;
    // Labeled block used as a single failure exit. Each failed lookup breaks here, skipping the
    // remaining lookups and the constructor call, and falls through to the throw at the end. The
    // label has the same name as the String declared after the block; Java allows this because
    // labels and variables live in separate namespaces.
    missingId: {
      // Lookups run in alphabetical order of id, so when several views are missing the error names
      // the first one alphabetically. For example, if both etProctorPin and webView are absent, id
      // stops at R.id.etProctorPin.
      id = R.id.btnCancelExit;
      // findChildViewById returns null rather than throwing when it finds no view with this id,
      // which is why every lookup is followed by a null check. The result is cast to the declared
      // local type.
      Button btnCancelExit = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelExit == null) {
        break missingId;
      }

      id = R.id.btnCloseDetectedAppsModal;
      Button btnCloseDetectedAppsModal = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDetectedAppsModal == null) {
        break missingId;
      }

      id = R.id.btnCloseExamRulesModal;
      Button btnCloseExamRulesModal = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseExamRulesModal == null) {
        break missingId;
      }

      id = R.id.btnConfirmExit;
      Button btnConfirmExit = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmExit == null) {
        break missingId;
      }

      id = R.id.btnExamExit;
      Button btnExamExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExamExit == null) {
        break missingId;
      }

      id = R.id.btnExamRefresh;
      // The view under this id must be a LinearLayout. The assignment casts it, so a Button here
      // would throw ClassCastException instead of taking the missing-id path.
      LinearLayout btnExamRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnExamRefresh == null) {
        break missingId;
      }

      id = R.id.btnOpenBluetoothSettings;
      Button btnOpenBluetoothSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenBluetoothSettings == null) {
        break missingId;
      }

      id = R.id.btnRescanSecurity;
      Button btnRescanSecurity = ViewBindings.findChildViewById(rootView, id);
      if (btnRescanSecurity == null) {
        break missingId;
      }

      id = R.id.btnRetryConnection;
      Button btnRetryConnection = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryConnection == null) {
        break missingId;
      }

      id = R.id.btnShowExamRulesModal;
      Button btnShowExamRulesModal = ViewBindings.findChildViewById(rootView, id);
      if (btnShowExamRulesModal == null) {
        break missingId;
      }

      id = R.id.btnStartExam;
      Button btnStartExam = ViewBindings.findChildViewById(rootView, id);
      if (btnStartExam == null) {
        break missingId;
      }

      id = R.id.etProctorPin;
      EditText etProctorPin = ViewBindings.findChildViewById(rootView, id);
      if (etProctorPin == null) {
        break missingId;
      }

      id = R.id.examTopBar;
      LinearLayout examTopBar = ViewBindings.findChildViewById(rootView, id);
      if (examTopBar == null) {
        break missingId;
      }

      id = R.id.imgAppsScanStatus;
      ImageView imgAppsScanStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgAppsScanStatus == null) {
        break missingId;
      }

      id = R.id.imgBatteryIcon;
      ImageView imgBatteryIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgBatteryIcon == null) {
        break missingId;
      }

      id = R.id.imgBluetoothStatusIcon;
      ImageView imgBluetoothStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgBluetoothStatusIcon == null) {
        break missingId;
      }

      id = R.id.imgExamHeaderLogo;
      ImageView imgExamHeaderLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgExamHeaderLogo == null) {
        break missingId;
      }

      id = R.id.imgFlagSecureIcon;
      ImageView imgFlagSecureIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgFlagSecureIcon == null) {
        break missingId;
      }

      id = R.id.imgSchoolLogo;
      ImageView imgSchoolLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgSchoolLogo == null) {
        break missingId;
      }

      id = R.id.imgWifiIcon;
      ImageView imgWifiIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgWifiIcon == null) {
        break missingId;
      }

      id = R.id.layoutBatteryIndicator;
      LinearLayout layoutBatteryIndicator = ViewBindings.findChildViewById(rootView, id);
      if (layoutBatteryIndicator == null) {
        break missingId;
      }

      id = R.id.layoutBluetoothWarning;
      LinearLayout layoutBluetoothWarning = ViewBindings.findChildViewById(rootView, id);
      if (layoutBluetoothWarning == null) {
        break missingId;
      }

      id = R.id.layoutDetectedAppsModal;
      FrameLayout layoutDetectedAppsModal = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetectedAppsModal == null) {
        break missingId;
      }

      id = R.id.layoutExamContainer;
      LinearLayout layoutExamContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutExamContainer == null) {
        break missingId;
      }

      id = R.id.layoutExamRulesModal;
      FrameLayout layoutExamRulesModal = ViewBindings.findChildViewById(rootView, id);
      if (layoutExamRulesModal == null) {
        break missingId;
      }

      id = R.id.layoutExitProctorModal;
      FrameLayout layoutExitProctorModal = ViewBindings.findChildViewById(rootView, id);
      if (layoutExitProctorModal == null) {
        break missingId;
      }

      id = R.id.layoutOfflineError;
      LinearLayout layoutOfflineError = ViewBindings.findChildViewById(rootView, id);
      if (layoutOfflineError == null) {
        break missingId;
      }

      id = R.id.layoutPreExam;
      // Must be a ScrollView for the same reason: a type mismatch throws rather than being
      // reported as a missing view.
      ScrollView layoutPreExam = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreExam == null) {
        break missingId;
      }

      id = R.id.layoutWifiIndicator;
      LinearLayout layoutWifiIndicator = ViewBindings.findChildViewById(rootView, id);
      if (layoutWifiIndicator == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      // No lookup for rootContainer: the root itself fills this field, so id is not updated. A
      // root that is not a FrameLayout fails here with ClassCastException, not with the
      // missing-view message.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.tvAppsScanBadge;
      TextView tvAppsScanBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvAppsScanBadge == null) {
        break missingId;
      }

      id = R.id.tvAppsScanLabel;
      TextView tvAppsScanLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAppsScanLabel == null) {
        break missingId;
      }

      id = R.id.tvBatteryStatus;
      TextView tvBatteryStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryStatus == null) {
        break missingId;
      }

      id = R.id.tvBluetoothStatusBadge;
      TextView tvBluetoothStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetoothStatusBadge == null) {
        break missingId;
      }

      id = R.id.tvBluetoothStatusLabel;
      TextView tvBluetoothStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetoothStatusLabel == null) {
        break missingId;
      }

      id = R.id.tvCbtServerLabel;
      TextView tvCbtServerLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCbtServerLabel == null) {
        break missingId;
      }

      id = R.id.tvDetectedAppsList;
      TextView tvDetectedAppsList = ViewBindings.findChildViewById(rootView, id);
      if (tvDetectedAppsList == null) {
        break missingId;
      }

      id = R.id.tvErrorDetails;
      TextView tvErrorDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorDetails == null) {
        break missingId;
      }

      id = R.id.tvExitModalMessage;
      TextView tvExitModalMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvExitModalMessage == null) {
        break missingId;
      }

      id = R.id.tvExitModalTitle;
      TextView tvExitModalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExitModalTitle == null) {
        break missingId;
      }

      id = R.id.tvFlagSecureBadge;
      TextView tvFlagSecureBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvFlagSecureBadge == null) {
        break missingId;
      }

      id = R.id.tvFlagSecureTitle;
      TextView tvFlagSecureTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFlagSecureTitle == null) {
        break missingId;
      }

      id = R.id.tvPinError;
      TextView tvPinError = ViewBindings.findChildViewById(rootView, id);
      if (tvPinError == null) {
        break missingId;
      }

      id = R.id.tvWifiStatus;
      TextView tvWifiStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiStatus == null) {
        break missingId;
      }

      id = R.id.webView;
      // Last required view. Reaching the constructor below means every lookup succeeded.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as rootContainer, so both fields reference one
      // object.
      return new ActivityMainBinding((FrameLayout) rootView, btnCancelExit,
          btnCloseDetectedAppsModal, btnCloseExamRulesModal, btnConfirmExit, btnExamExit,
          btnExamRefresh, btnOpenBluetoothSettings, btnRescanSecurity, btnRetryConnection,
          btnShowExamRulesModal, btnStartExam, etProctorPin, examTopBar, imgAppsScanStatus,
          imgBatteryIcon, imgBluetoothStatusIcon, imgExamHeaderLogo, imgFlagSecureIcon,
          imgSchoolLogo, imgWifiIcon, layoutBatteryIndicator, layoutBluetoothWarning,
          layoutDetectedAppsModal, layoutExamContainer, layoutExamRulesModal,
          layoutExitProctorModal, layoutOfflineError, layoutPreExam, layoutWifiIndicator,
          pbLoading, rootContainer, tvAppsScanBadge, tvAppsScanLabel, tvBatteryStatus,
          tvBluetoothStatusBadge, tvBluetoothStatusLabel, tvCbtServerLabel, tvDetectedAppsList,
          tvErrorDetails, tvExitModalMessage, tvExitModalTitle, tvFlagSecureBadge,
          tvFlagSecureTitle, tvPinError, tvWifiStatus, webView);
    }
    // Reached only through a break, with id naming the lookup that failed. getResourceName returns
    // the full resource name in the form package:id/name, so a missing tvPinError yields a message
    // ending in :id/tvPinError.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException to report an absent required view, so callers never receive a
    // binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
