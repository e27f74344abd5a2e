/*
 * Builds the user page header, made of the avatar, name, unread message count, coupon count and
 * shortcuts to orders, gift cards, coupons, bag and favorites. Every clickable view is tagged with
 * its own id and shares one UserHeadClickListener, so that listener can tell them apart by tag.
 * The avatar is replaced through a chain of pick or camera, then crop, save and upload, steered by
 * onActivityResult and the request codes below. User data comes from UserModel; when the model
 * reports MSG_USER_UPDATED, onUpdate re-posts it and onMessage redraws the texts and the avatar.
 */
package com.melvelin.tappal.view.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.User;
import com.melvelin.tappal.imageloader.ImageWorker;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.model.UserModel;
import com.melvelin.tappal.util.CommonUtils;
import com.melvelin.tappal.util.ImageFileHelper;
import com.melvelin.tappal.view.AlertDialogFragment;
import com.melvelin.tappal.view.BaseFragment;
import com.melvelin.tappal.view.custom.HeadImageView;
import com.melvelin.tappal.view.main.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.Observable;

public class UserHeadFragment extends BaseFragment
{
  @ViewInject(value = R.id.tp_head_icon)

  private HeadImageView headIcon;

  @ViewInject(value = R.id.tp_user_order)

  private View orderView;

  @ViewInject(value = R.id.tp_user_notice)

  private TextView noticeText;

  @ViewInject(value = R.id.tp_user_giftcard)

  private View giftCardView;

  @ViewInject(value = R.id.tp_user_coupon)

  private TextView couponText;

  @ViewInject(value = R.id.tp_user_bag)

  private View bagView;

  @ViewInject(value = R.id.tp_user_favorite)

  private View favoriteView;

  @ViewInject(value = R.id.tp_user_name)

  private TextView nameText;

  /**
   * Request codes that route each returned result in onActivityResult, so they must stay distinct.
   */
  final int REQUEST_CAMERA = 101;

  final int REQUEST_PICK_IMAGE = 102;

  final int REQUEST_CROP = 103;

  final int REQUEST_MESSAGE_UPDATE = 104;

  /**
   * One listener instance shared by every clickable view set up in initViews.
   */
  private View.OnClickListener clickListener = new UserHeadClickListener(this);

  protected UserModel createUserModel()
  {
    return new UserModel();
  }

  @Override
  public int getLayoutId()
  {
    return R.layout.tp_user_head_fragment;
  }

  @Override
  public void onRestoreState(Bundle savedInstanceState)
  {
  }

  @Override
  public void initViews()
  {
    // A bundled default photo is set first, so the icon has an image before, or without, a stored
    // avatar.
    this.headIcon.setDstBitmap(BitmapFactory.decodeResource(Program.getInstance()
        .getResources(), R.drawable.tp_photo));

    orderView.setTag(R.id.tp_user_order);
    orderView.setOnClickListener(this.clickListener);

    noticeText.setTag(R.id.tp_user_notice);
    noticeText.setOnClickListener(this.clickListener);

    giftCardView.setTag(R.id.tp_user_giftcard);
    giftCardView.setOnClickListener(this.clickListener);

    couponText.setTag(R.id.tp_user_coupon);
    couponText.setOnClickListener(this.clickListener);

    bagView.setTag(R.id.tp_user_bag);
    bagView.setOnClickListener(this.clickListener);

    favoriteView.setTag(R.id.tp_user_favorite);
    favoriteView.setOnClickListener(this.clickListener);

    headIcon.setTag(R.id.tp_head_icon);
    headIcon.setOnClickListener(this.clickListener);

    nameText.setTag(R.id.tp_user_name);
    nameText.setOnClickListener(this.clickListener);

    // Cached data is shown at once, and refreshUser(false) fetches only when no user is cached.
    this.updateUserInfo();
    this.loadHeadIcon();

    this.refreshUser(false);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    // A picked image goes on to the crop step only when the result carries a uri.
    if (requestCode == REQUEST_PICK_IMAGE)
    {
      if (null != data)
      {
        Uri uri = data.getData();
        if (null != uri)
        {
          CommonUtils.cropImageFromFragment(uri, this, REQUEST_CROP);
        }
      }
    } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK)
    {
      // The camera result is cropped from the helper's temp image uri, not from the returned
      // intent.
      Uri tempUri = ImageFileHelper.getTempImageUri();
      CommonUtils.cropImageFromFragment(tempUri, this, REQUEST_CROP);
    } else if (requestCode == REQUEST_CROP)
    {
      if (null != data)
      {
        this.saveAvatar(data);
      }
    } else if (requestCode == REQUEST_MESSAGE_UPDATE && data != null)
    {
      // Only a true message_update extra triggers a forced reload.
      boolean update = data.getBooleanExtra("message_update", false);
      if (update)
      {
        this.refreshUser(true);
      }
    }
  }

  /**
   * true always asks the model to load again; false loads only when the model holds no user, so
   * building the views again doesn't repeat a request.
   */
  private void refreshUser(boolean refresh)
  {
    if (refresh)
    {
      ((UserModel) this.getPresenter()).loadUser(refresh);
    } else
    {
      User user = ((UserModel) this.getPresenter())
          .getUserPage().getUser();

      if (null == user)
      {
        ((UserModel) this.getPresenter())
            .loadUser(true);
      }
    }
  }

  private void saveAvatar(Intent data)
  {
    Bitmap avatar = null;
    try
    {
      // The cropped bitmap is read from the data extra; running out of memory here leaves avatar
      // null and skips saving.
      avatar = data.getParcelableExtra("data");
    } catch (OutOfMemoryError e)
    {
      e.printStackTrace();
    }

    if (null != avatar && !avatar.isRecycled())
    {
      // The file uri string is stored in preferences before the upload, so loadHeadIcon shows the
      // new avatar without waiting for the server.
      String path = ImageFileHelper.saveBitmap(avatar, false, 80);
      File imageFile = new File(path);
      if (imageFile.exists())
      {
        String imagePath = Uri.fromFile(imageFile).toString();
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setHeadImage(imagePath);

        ((UserModel) this.getPresenter())
            .uploadAvatar(imageFile);
      }

      // Posted whenever a bitmap was read, even if the saved file was not found, so the header is
      // redrawn either way.
      this.sendEmptyMessage(MSG_USER_UPDATED);
    }
  }

  private void loadHeadIcon()
  {
    String path = AppPreferences.getInstance().getHeadImage();
    // Skips an empty path and the literal text null.
    if (!TextUtils.isEmpty(path) && !path.equals("null"))
    {
      try
      {
        Uri uri = Uri.parse(path);
        // A file uri is decoded straight from disk, and a missing file leaves the current image in
        // place.
        if (uri.getScheme() != null && "file".startsWith(uri.getScheme()))
        {
          File file = new File(uri.getPath());
          if (file.exists())
          {
            FileInputStream fin = new FileInputStream(file);
            try
            {
              Bitmap bitmap = BitmapFactory.decodeStream(fin);
              this.headIcon.setImageBitmap(bitmap);
            } catch (Exception e)
            {
              e.printStackTrace();
            } catch (OutOfMemoryError e)
            {
              e.printStackTrace();
            } finally
            {
              // The stream is closed whether decoding succeeded or threw.
              fin.close();
            }
          }
        } else
        {
          // Not a local file: hand it to the image loader.

          ImageWorker.getInstance().display(path, this.headIcon);
        }
      } catch (Exception e)
      {
        // Errors while parsing the path or opening the file are printed, and the current image
        // stays.
        e.printStackTrace();
      }
    }
  }

  @Override
  protected JsonModel createPresenter()
  {
    return this.createUserModel();
  }

  /**
   * The list items come from the tp_user_upload_item array, and each choice goes to
   * HeadPhotoDialogListener; the dialog is shown with the platform fragment manager.
   */
  final void showUploadDialog()
  {
    final HeadPhotoDialogListener dialogListener = new HeadPhotoDialogListener(this);
    AlertDialogFragment dlgFrag = AlertDialogFragment.newListInstance(
        getString(R.string.tp_user_upload_head),
        getResources().getStringArray(R.array.tp_user_upload_item),
        dialogListener);
    dlgFrag.show(this.getFragmentManager(), "Upload Head");
  }

  private void updateUserInfo()
  {
    User user = ((UserModel) this.getPresenter())
        .getUserPage().getUser();

    if (null != user)
    {
      this.nameText.setText(user.getUserName());

      String text = getString(R.string.tp_user_coupon);

      // The coupon label gets a red count suffix only when the valid count is above zero;
      // otherwise the plain label replaces any earlier suffix.
      if (((UserModel) this.getPresenter())
          .getUserPage().getCouponValidCount() > 0)
      {
        String info = getString(R.string.tp_user_coupon_info,
            ((UserModel) this.getPresenter())
                .getUserPage().getCouponValidCount());

        info = " " + info;

        CommonUtils.setColoredText(
            this.couponText, text, info, getResources()
                .getColor(R.color.tp_com_red_color));
      } else
      {
        this.couponText.setText(text);
      }

      this.loadHeadIcon();
      showUnreadCount();
    }
  }

  /**
   * Used both as the model's update code and as the message code, so onUpdate can forward it
   * unchanged.
   */
  private static final int MSG_USER_UPDATED = 40;

  public void showUnreadCount()
  {
    AppPreferences pref = AppPreferences.getInstance();
    int msgNum = pref.getNewMsgNum();
    String text = getString(R.string.tp_user_notice);

    if (msgNum > 0)
    {
      String number = String.valueOf(msgNum);

      // Counts above 99 are capped in the text, so 150 shows as 99+, while a count of 0 or below
      // shows the plain label.
      if (msgNum > 99)
      {
        number = "99+";
      }

      String msg = getString(R.string.tp_user_msg_info, number);
      msg = " " + msg;
      CommonUtils.setColoredText(this.noticeText, text, msg,
          getResources().getColor(R.color.tp_com_red_color));
    } else
    {
      this.noticeText.setText(text);
    }

    // Sends a broadcast through MainActivity with a type argument of 0 each time the count is
    // redrawn.
    MainActivity.sendTypeBroadcast(this.getActivity(), 0);
  }

  @Override
  public void onShown()
  {
  }

  @Override
  public void onMessage(Message msg)
  {
    super.onMessage(msg);
    if (msg.what == MSG_USER_UPDATED)
    {
      this.updateUserInfo();
    }
  }

  @Override
  public void onUpdate(int code, Observable presenter, Object arg)
  {
    // Only MSG_USER_UPDATED is forwarded; the model's other codes are ignored here.
    switch (code)
    {
      case MSG_USER_UPDATED:
        this.sendEmptyMessage(code);
        break;
      default:
        break;
    }
  }
}
