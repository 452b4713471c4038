/*
 * Gives typed access to a text control bar: three alignment buttons, edit and duplicate actions,
 * layer up and down controls with their labels, four move arrows, and the nested ConstraintLayouts
 * groupAction, groupLayer and groupMove. The inflate overloads build the view and pass it to bind.
 * Bind looks up each child in a fixed order and creates the binding only when all were found;
 * otherwise it throws with the first missing id. The root ConstraintLayout is also published as
 * layoutTextControls, so both references point to the same view.
 */
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.logomaker.R;

public final class LayoutTextControlBinding implements ViewBinding {
  /**
   * Root of the layout; it is the same object as layoutTextControls because bind fills both from
   * one cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnAlignCenter;

  @NonNull
  public final ImageView btnAlignLeft;

  @NonNull
  public final ImageView btnAlignRight;

  /**
   * btnDuplicate and btnEdit are TextViews while the other btn fields are ImageViews, so only
   * these two can take text.
   */
  @NonNull
  public final TextView btnDuplicate;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final ImageView btnLayerDown;

  @NonNull
  public final ImageView btnLayerUp;

  /**
   * groupAction, groupLayer and groupMove are ConstraintLayouts inside the root, so a visibility
   * change on one of them applies to every view it contains.
   */
  @NonNull
  public final ConstraintLayout groupAction;

  @NonNull
  public final ConstraintLayout groupLayer;

  @NonNull
  public final ConstraintLayout groupMove;

  @NonNull
  public final ImageView imgMoveDown;

  @NonNull
  public final ImageView imgMoveLeft;

  @NonNull
  public final ImageView imgMoveRight;

  @NonNull
  public final ImageView imgMoveUp;

  @NonNull
  public final LinearLayout layoutTextAction;

  @NonNull
  public final LinearLayout layoutTextAlign;

  @NonNull
  public final ConstraintLayout layoutTextControls;

  /**
   * A Space view that is required like the others, so removing it from the layout makes bind
   * throw.
   */
  @NonNull
  public final Space spacer;

  @NonNull
  public final TextView tvLayerDown;

  @NonNull
  public final TextView tvLayerUp;

  /**
   * Only bind calls this. Neighbouring parameters often share a type, for example the four
   * ImageView move arrows, so the order here and in bind's call must stay in step or fields would
   * silently swap.
   */
  private LayoutTextControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnAlignCenter, @NonNull ImageView btnAlignLeft,
      @NonNull ImageView btnAlignRight, @NonNull TextView btnDuplicate, @NonNull TextView btnEdit,
      @NonNull ImageView btnLayerDown, @NonNull ImageView btnLayerUp,
      @NonNull ConstraintLayout groupAction, @NonNull ConstraintLayout groupLayer,
      @NonNull ConstraintLayout groupMove, @NonNull ImageView imgMoveDown,
      @NonNull ImageView imgMoveLeft, @NonNull ImageView imgMoveRight,
      @NonNull ImageView imgMoveUp, @NonNull LinearLayout layoutTextAction,
      @NonNull LinearLayout layoutTextAlign, @NonNull ConstraintLayout layoutTextControls,
      @NonNull Space spacer, @NonNull TextView tvLayerDown, @NonNull TextView tvLayerUp) {
    this.rootView = rootView;
    this.btnAlignCenter = btnAlignCenter;
    this.btnAlignLeft = btnAlignLeft;
    this.btnAlignRight = btnAlignRight;
    this.btnDuplicate = btnDuplicate;
    this.btnEdit = btnEdit;
    this.btnLayerDown = btnLayerDown;
    this.btnLayerUp = btnLayerUp;
    this.groupAction = groupAction;
    this.groupLayer = groupLayer;
    this.groupMove = groupMove;
    this.imgMoveDown = imgMoveDown;
    this.imgMoveLeft = imgMoveLeft;
    this.imgMoveRight = imgMoveRight;
    this.imgMoveUp = imgMoveUp;
    this.layoutTextAction = layoutTextAction;
    this.layoutTextAlign = layoutTextAlign;
    this.layoutTextControls = layoutTextControls;
    this.spacer = spacer;
    this.tvLayerDown = tvLayerDown;
    this.tvLayerUp = tvLayerUp;
  }

  /**
   * Returns the root given to bind, which is the same object as layoutTextControls.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextControlBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, root layout attributes that depend on a container are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root itself; the optional
    // addView below then attaches it.
    View root = inflater.inflate(R.layout.layout_text_control, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout and contain every id looked up below; otherwise a
   * ClassCastException or the named NullPointerException results.
   */
  @NonNull
  public static LayoutTextControlBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so a break leaves it on the missing view. With both spacer
    // and tvLayerUp absent, spacer is reported because it is checked first.
    missingId: {
      id = R.id.btnAlignCenter;
      ImageView btnAlignCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignCenter == null) {
        break missingId;
      }

      id = R.id.btnAlignLeft;
      ImageView btnAlignLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignLeft == null) {
        break missingId;
      }

      id = R.id.btnAlignRight;
      ImageView btnAlignRight = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignRight == null) {
        break missingId;
      }

      id = R.id.btnDuplicate;
      TextView btnDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (btnDuplicate == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      TextView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnLayerDown;
      ImageView btnLayerDown = ViewBindings.findChildViewById(rootView, id);
      if (btnLayerDown == null) {
        break missingId;
      }

      id = R.id.btnLayerUp;
      ImageView btnLayerUp = ViewBindings.findChildViewById(rootView, id);
      if (btnLayerUp == null) {
        break missingId;
      }

      id = R.id.groupAction;
      ConstraintLayout groupAction = ViewBindings.findChildViewById(rootView, id);
      if (groupAction == null) {
        break missingId;
      }

      id = R.id.groupLayer;
      ConstraintLayout groupLayer = ViewBindings.findChildViewById(rootView, id);
      if (groupLayer == null) {
        break missingId;
      }

      id = R.id.groupMove;
      ConstraintLayout groupMove = ViewBindings.findChildViewById(rootView, id);
      if (groupMove == null) {
        break missingId;
      }

      id = R.id.imgMoveDown;
      ImageView imgMoveDown = ViewBindings.findChildViewById(rootView, id);
      if (imgMoveDown == null) {
        break missingId;
      }

      id = R.id.imgMoveLeft;
      ImageView imgMoveLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgMoveLeft == null) {
        break missingId;
      }

      id = R.id.imgMoveRight;
      ImageView imgMoveRight = ViewBindings.findChildViewById(rootView, id);
      if (imgMoveRight == null) {
        break missingId;
      }

      id = R.id.imgMoveUp;
      ImageView imgMoveUp = ViewBindings.findChildViewById(rootView, id);
      if (imgMoveUp == null) {
        break missingId;
      }

      id = R.id.layout_text_action;
      LinearLayout layoutTextAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextAction == null) {
        break missingId;
      }

      id = R.id.layout_text_align;
      LinearLayout layoutTextAlign = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextAlign == null) {
        break missingId;
      }

      // The root is this view, so it is cast rather than searched for and has no null check.
      ConstraintLayout layoutTextControls = (ConstraintLayout) rootView;

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.tvLayerDown;
      TextView tvLayerDown = ViewBindings.findChildViewById(rootView, id);
      if (tvLayerDown == null) {
        break missingId;
      }

      id = R.id.tvLayerUp;
      TextView tvLayerUp = ViewBindings.findChildViewById(rootView, id);
      if (tvLayerUp == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the argument order must match the constructor's
      // parameter order.
      return new LayoutTextControlBinding((ConstraintLayout) rootView, btnAlignCenter, btnAlignLeft,
          btnAlignRight, btnDuplicate, btnEdit, btnLayerDown, btnLayerUp, groupAction, groupLayer,
          groupMove, imgMoveDown, imgMoveLeft, imgMoveRight, imgMoveUp, layoutTextAction,
          layoutTextAlign, layoutTextControls, spacer, tvLayerDown, tvLayerUp);
    }
    // Converts the numeric id of the failed lookup into its resource name, such as
    // package:id/groupMove, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
