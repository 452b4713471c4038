/*
 * Shows a grid of watermark designs passed in through fragment arguments and opens an action
 * dialog for each one, whose options depend on pick mode and on the concrete WatermarkFile
 * subtype. Choosing, editing and reloading are forwarded to the host activity through
 * CallBackListener. Saving a design as a PNG runs on an RxJava io thread and writes either through
 * MediaStore or directly to public Pictures storage, depending on the Android version. Deleting
 * first records the target in mFileDelete, because the MediaStore consent launcher,
 * deleteImageQUnder and deleteSuccess all read that shared field instead of taking a parameter.
 */
package com.solvenor.logomaker.fragment;

import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.adapter.MyDesignWatermarkAdapter;
import com.solvenor.logomaker.base.BaseFragment;
import com.solvenor.logomaker.databinding.FragmentWatermarkListBinding;
import com.solvenor.logomaker.model.watermarkfile.PNGWatermarkFile;
import com.solvenor.logomaker.model.watermarkfile.SavedWatermarkFile;
import com.solvenor.logomaker.model.watermarkfile.TemplateWatermarkFile;
import com.solvenor.logomaker.model.watermarkfile.WatermarkFile;
import com.solvenor.logomaker.mydesign.LogoDetailsActivity;
import com.solvenor.logomaker.utils.AppUtil;
import com.solvenor.logomaker.utils.DateTimeUtils;
import com.solvenor.logomaker.utils.InternalFileUtils;
import com.solvenor.logomaker.utils.PurchaseUtils;
import com.solvenor.logomaker.widget.AutoFitGridLayoutManager;
import com.solvenor.logomaker.widget.WatermarkFileActionDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class WatermarkListFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read back in onViewCreated; both sides must use the
     * same constants.
     */
    private static final String KEY_WM_FILE = "wm_file";
    private static final String KEY_IS_PICK = "is_pick_mode";
    private static final String KEY_IS_TEMPLATE = "is_template";
    private FragmentWatermarkListBinding binding;
    /**
     * Starts as an empty ArrayList so updateViewState and updateData work even when no list
     * argument was supplied; onViewCreated replaces it with the list from the arguments.
     */
    private List<WatermarkFile> wmFiles = new ArrayList<>();
    private MyDesignWatermarkAdapter mAdapter;
    /**
     * Registered as a field initializer because the launcher has to exist before the fragment is
     * created. On RESULT_OK the media delete is retried and finishes through deleteSuccess, which
     * works on mFileDelete as set by showDialogDelete.
     */
    ActivityResultLauncher<IntentSenderRequest> deletePermissionLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            getActivity().getContentResolver().delete(Uri.parse(((PNGWatermarkFile) this.mFileDelete).path), null, null);
            deleteSuccess();
        }
    });
    /**
     * Set by showDialogDelete before the confirmation dialog opens, so it still names the chosen
     * item when the asynchronous consent result or deleteSuccess runs later.
     */
    private WatermarkFile mFileDelete;
    /**
     * Copied from the arguments in onViewCreated and read by the item click handler to choose
     * between the pick dialog and the manage dialog.
     */
    private boolean isPickMode;
    private boolean isTemplate;
    private CallBackListener listener;

    /**
     * Wraps the caller's list in a new ArrayList so the bundle holds a Serializable list type
     * whatever List implementation is passed in; onViewCreated casts it back to
     * List<WatermarkFile>.
     */
    public static WatermarkListFragment newInstance(List<WatermarkFile> watermarkFiles, boolean isPick, boolean isTemplate) {
        WatermarkListFragment fragment = new WatermarkListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_WM_FILE, new ArrayList<>(watermarkFiles));
        bundle.putBoolean(KEY_IS_PICK, isPick);
        bundle.putBoolean(KEY_IS_TEMPLATE, isTemplate);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Entry point from the dialog's save button; the actual work is asynchronous, and failures of
     * the save itself are reported through the Single's error path rather than this catch.
     */
    private void onSavePNGClick(WatermarkFile file) {
        try {
            saveToPNG(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Emits the Uri of the written PNG. It reads the rendered image at <dir>/watermark.png and
     * names the copy "watermark_" plus the current timestamp string. Every failure, including a
     * missing activity, a null insert Uri, an IOException or an OutOfMemoryError while decoding,
     * is turned into an IllegalStateException, so the subscriber only learns that saving failed.
     */
    private Single<Uri> saveImagePng(WatermarkFile file) {
        return Single.create(emitter -> {
            String fileName = "watermark_"  + DateTimeUtils.getInstance().getCurrentDateTimeString() + ".png";

            try {
                String watermarkFilePath = new File(file.dir.getAbsolutePath(), "watermark.png").getAbsolutePath();
                Bitmap bitmap = BitmapFactory.decodeFile(watermarkFilePath);

                if (getActivity() != null) {
                    // On Q and above the app cannot write directly into shared storage, so a
                    // MediaStore row is inserted with RELATIVE_PATH
                    // Pictures/Watermark/Watermark_Logo_PNG and the bitmap is streamed into the
                    // Uri that the insert returns.
                    if (AppUtil.isAndroid_Q_AndAbove()) {

                        ContentResolver resolver = getActivity().getContentResolver();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "Watermark" + File.separator + "Watermark_Logo_PNG");

                        Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                        if (imageUri != null) {
                            try (OutputStream outputStream = resolver.openOutputStream(imageUri)) {
                                // Quality 100 is ignored for lossless PNG; try-with-resources
                                // closes the stream before success is emitted, so the file is
                                // complete when the subscriber sees it.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            }
                            emitter.onSuccess(imageUri);
                        } else {
                            emitter.onError(new IllegalStateException());
                        }
                    } else {
                        File targetDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        if (null == targetDirectory) {
                            targetDirectory = Environment.getExternalStorageDirectory();
                        }
                        // create Watermark folder
                        File watermarkDir = new File(targetDirectory, "Watermark");
                        if (!watermarkDir.exists()) {
                            watermarkDir.mkdirs();
                        }
                        File watermarkPNGDir = new File(watermarkDir, "Watermark_Logo_PNG");
                        if (!watermarkPNGDir.exists()) {
                            watermarkPNGDir.mkdirs();
                        }
                        File targetFile = new File(watermarkPNGDir, fileName);
                        InternalFileUtils.getInstance(getActivity()).saveBitmapToPNGFile(targetFile, bitmap);
                        Uri targetUri = Uri.fromFile(targetFile);
                        emitter.onSuccess(targetUri);
                    }
                } else {
                    emitter.onError(new IllegalStateException());
                }
            } catch (IOException | OutOfMemoryError e) {
                emitter.onError(new IllegalStateException());
            }
        });
    }

    /**
     * Subscribes on the io scheduler and delivers on the main thread, so the Toasts and the
     * listener call run on the UI thread; the subscription is registered with addDisposable.
     */
    private void saveToPNG(WatermarkFile file) throws IOException {
        addDisposable(saveImagePng(file).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(uri -> {
                    // Asks the media scanner to index the new image so that gallery apps can see
                    // it.
                    getContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    Toast.makeText(getContext(), getResources().getString(R.string.save_image_at) + uri.toString(), Toast.LENGTH_LONG).show();

                    // onReload is the only listener call in this file that is null-checked, so
                    // saving still works when the host does not implement CallBackListener.
                    if(listener != null) {
                        listener.onReload();
                    }
                }, throwable -> {
                    Toast.makeText(getContext(), getResources().getString(R.string.save_failed), Toast.LENGTH_LONG).show();
                }));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener is taken from the host activity only if it implements the interface;
        // otherwise it stays null.
        if (context instanceof CallBackListener) {
            listener = (CallBackListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here with a placeholder listener that does nothing; onViewCreated
        // installs the real click handling once isPickMode and isTemplate are known.
        mAdapter = new MyDesignWatermarkAdapter(getContext());
        mAdapter.setListener(new MyDesignWatermarkAdapter.MyDesignAdapterListener() {
            @Override
            public void onPickImage() {

            }

            @Override
            public void onDesignImageSelect(WatermarkFile watermarkFile) {

            }

            @Override
            public void onDesignImageLongClick(int position, WatermarkFile watermarkFile) {

            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentWatermarkListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void updateUIFromBundle() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AutoFitGridLayoutManager layoutManager = new AutoFitGridLayoutManager(getContext(), 2, 190, 5);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(mAdapter);
        // The list is only replaced when the key exists; otherwise the empty initial list is shown
        // and updateViewState displays the empty message.
        if (getArguments() != null && getArguments().containsKey(KEY_WM_FILE)) {
            wmFiles = (List<WatermarkFile>) getArguments().getSerializable(KEY_WM_FILE);
        }
        isPickMode = getArguments().getBoolean(KEY_IS_PICK);
        isTemplate = getArguments().getBoolean(KEY_IS_TEMPLATE);
        mAdapter.setWMFiles(wmFiles);
        mAdapter.notifyDataSetChanged();
        updateViewState();
        // Replaces the placeholder listener from onCreate. Only single-item selection does
        // anything; onPickImage and long clicks are ignored.
        mAdapter.setListener(new MyDesignWatermarkAdapter.MyDesignAdapterListener() {
            @Override
            public void onPickImage() {
            }

            @Override
            public void onDesignImageSelect(WatermarkFile watermarkFile) {
                // In pick mode the dialog only offers Choose, plus Edit for designs that are not
                // plain PNGs; Choose hands the item and this fragment's isTemplate flag to the
                // host.
                if (isPickMode) {
                    WatermarkFileActionDialog.with(getContext())
                            .allowDelete(false)
                            .allowSavePNG(false)
                            .allowView(false)
                            .allowEdit(!(watermarkFile instanceof PNGWatermarkFile))
                            .setOnEditClick(v -> listener.editWatermark(watermarkFile))
                            .setOnChooseListener(v -> listener.onChoose(watermarkFile, isTemplate))
                            .show();
                } else {
                    // In manage mode the options follow the subtype. A PNGWatermarkFile gets View
                    // and Delete but neither Edit nor Save PNG. A TemplateWatermarkFile gets Edit
                    // and Save PNG but no Delete. Any other subtype, such as SavedWatermarkFile,
                    // gets Edit, Save PNG and Delete.
                    WatermarkFileActionDialog.with(getContext())
                            .allowChoose(false)
                            .allowEdit(!(watermarkFile instanceof PNGWatermarkFile))
                            .allowSavePNG(!(watermarkFile instanceof PNGWatermarkFile))
                            .allowDelete(!(watermarkFile instanceof TemplateWatermarkFile))
                            .allowView(watermarkFile instanceof PNGWatermarkFile)
                            .setOnEditClick(v -> listener.editWatermark(watermarkFile))
                            .setOnDeleteClick(v -> showDialogDelete(watermarkFile))
                            .setOnSavePNGClick(v -> onSavePNGClick(watermarkFile))
                            .setOnViewClick(v -> {
                                Intent mIntent = new Intent(getActivity(), LogoDetailsActivity.class);
                                // LogoDetailsActivity receives the item's directory path under
                                // "key_media_path".
                                mIntent.putExtra("key_media_path", watermarkFile.dir.getAbsolutePath());
                                startActivity(mIntent);
                            })
                            .show();
                }
            }

            @Override
            public void onDesignImageLongClick(int position, WatermarkFile watermarkFile) {

            }
        });
    }

    /**
     * Runs only when an activity is attached. Confirming deletes the item by one of three routes.
     * Saved designs are removed only from internal storage through deleteSuccess. Other items,
     * which in manage mode can only be PNG files because templates have Delete disabled, are
     * deleted through the ContentResolver on Q and above or through deleteImageQUnder below Q.
     */
    public void showDialogDelete(WatermarkFile watermarkFile) {
        mFileDelete = watermarkFile;
        if (getActivity() != null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.delete)
                    .setMessage(R.string.delete_image_mes)
                    .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {
                        dialogInterface.dismiss();
                        if (watermarkFile instanceof SavedWatermarkFile) {
                            deleteSuccess();
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                try {
                                    // Here path is parsed as a content Uri. Deleting another app's
                                    // media may throw: a recoverable refusal is handed to the user
                                    // consent flow below, any other is reported.
                                    getActivity().getContentResolver().delete(Uri.parse(((PNGWatermarkFile) watermarkFile).path), null, null);
                                    deleteSuccess();
                                } catch (SecurityException e) {
                                    // Only a RecoverableSecurityException carries a system action
                                    // the user can approve; any other refusal ends with an error
                                    // Toast, and nothing is removed from the list.
                                    if (!(e instanceof RecoverableSecurityException)) {
                                        Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) e;
                                    // The system-supplied IntentSender is launched through
                                    // deletePermissionLauncher, and the deletion continues in that
                                    // launcher's callback.
                                    IntentSenderRequest request = new IntentSenderRequest.Builder(recoverableSecurityException.getUserAction()
                                            .getActionIntent()
                                            .getIntentSender())
                                            .build();
                                    deletePermissionLauncher.launch(request);
                                }
                            } else {
                                deleteImageQUnder();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> {
                        dialogInterface.dismiss();
                    });
            dialog.create().show();
        }
    }

    /**
     * Refills the existing list object in place instead of replacing the reference held in
     * wmFiles. The adapter and the empty-state views are refreshed only once the view exists and
     * the fragment is added, because updateViewState needs the binding.
     */
    public void updateData(List<WatermarkFile> list) {
        wmFiles.clear();
        wmFiles.addAll(list);
        if (isViewCreated() && isAdded()) {
            mAdapter.notifyDataSetChanged();
            updateViewState();
        }
    }

    /**
     * Used below Q. File.delete only removes a file or an empty directory; when it returns false,
     * deleteSuccess is not called and no message is shown.
     */
    private void deleteImageQUnder() {
        if (mFileDelete != null) {
            if (mFileDelete.dir.delete()) {
                deleteSuccess();
            }
        }
    }

    /**
     * Removes the item's directory recursively from internal storage, drops it from the adapter
     * and refreshes the empty-state view. The success Toast is shown even when mFileDelete is
     * null.
     */
    private void deleteSuccess() {
        if (mFileDelete != null) {
            InternalFileUtils.getInstance(getContext()).deleteRecursive(mFileDelete.dir);
            mAdapter.removeItem(mFileDelete);
            mAdapter.notifyDataSetChanged();
            updateViewState();
        }
        Toast.makeText(getContext(), getString(R.string.lb_delete_success), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the empty-message layout instead of the grid when wmFiles has no items; it must only
     * run after onCreateView has set binding.
     */
    private void updateViewState() {
        if (wmFiles.isEmpty()) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.layoutEmptyMessage.setVisibility(View.VISIBLE);
        } else {
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.layoutEmptyMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the host activity and found in onAttach. onChoose receives the isTemplate
     * flag this fragment was created with, and editWatermark is called from the Edit button in
     * both pick and manage modes.
     */
    public interface CallBackListener {
        void onChoose(WatermarkFile wmFile, boolean isTemplate);
        void onReload();
        void requestPurchase(PurchaseUtils.OnPurchaseResult onPurchaseResult);
        void editWatermark(WatermarkFile wmFile);
    }
}
