/*
 * Collects a person's name, ID number and exactly two ID photos, then starts an upload task once
 * all checks pass. The report object personalInfo holds the typed values and the media lists. It
 * is saved to and restored from the instance-state bundle along with the media helper's state, so
 * photos already picked are kept when the activity is recreated. showInfImages binds the report to
 * a grid that lists photos first, then audio, then video entries, with an add-media tile kept in
 * the video list. Tapping that tile opens a picker panel whose buttons start camera capture or the
 * media picker, and the results come back through onActivityResult into the media helper.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;
import cn.com.pelrara.publicinspect.report.adapter.MediaAdapter;
import cn.com.pelrara.publicinspect.report.util.ReportMediaUtil;
import cn.com.pelrara.publicinspect.widget.XGridView;

import java.io.Serializable;

public class InfoPersonalIdentifyActivity extends Activity {
	ImageButton cameraButton;
	ImageButton photoButton;
	XGridView mediaGallery;
	ViewGroup mediaGalleryView;
	ViewGroup mediaPickerView;
	ViewGroup mediaView;
	Button cancelAddMediaButton;
	Button identifyButton;
	private Button backButton;
	EditText nameEditText;
	EditText idEditText;
	private View.OnClickListener clickListener;
	InspectReport personalInfo;
	ReportMediaUtil mediaUtil;
	/**
	 * Grid position last tapped. It is reset to 0 each time showInfImages rebinds the gallery and
	 * is handed to the adapter on every tap.
	 */
	int selectedPosition;
	MediaAdapter mediaAdapter;
	String logTag = "[InfoPersonalIdentifyActivity]";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infoperson_identify);

		// Created before any state is restored, so restoreState has an instance to fill when the
		// activity is recreated.
		mediaUtil = new ReportMediaUtil();

		Serializable info = null;
		// Only a recreated activity gets a bundle; on a first launch the report starts empty.
		if (savedInstanceState != null) {
			info = savedInstanceState.getSerializable("reportBO");
			mediaUtil.restoreState(savedInstanceState);
		}
		if (info != null)
			personalInfo = (InspectReport) info;
		else
			personalInfo = new InspectReport();

		backButton = (Button) findViewById(R.id.backButton);
		identifyButton = (Button) findViewById(R.id.identifyButton);
		nameEditText = (EditText) findViewById(R.id.infoperson_identify_name);
		idEditText = (EditText) findViewById(R.id.infoperson_identify_id);
		mediaGallery = (XGridView) findViewById(R.id.media_gallery);
		mediaGalleryView = (ViewGroup) findViewById(R.id.media_gallery_view);
		mediaPickerView = (ViewGroup) findViewById(R.id.media_picker_view);
		mediaView = (ViewGroup) findViewById(R.id.media_view);
		cancelAddMediaButton = (Button) findViewById(R.id.cancel_add_media);
		photoButton = (ImageButton) findViewById(R.id.tool_photo);
		cameraButton = (ImageButton) findViewById(R.id.tool_camera);
		mediaGallery.clearFocus();

		// Making the name field focusable in touch mode lets requestFocus succeed on touch
		// devices, so typing starts in the name field rather than in the grid.
		nameEditText.setFocusableInTouchMode(true);
		nameEditText.requestFocus();

		// Runs after every view is looked up, because it binds the adapter to mediaGallery and may
		// hide mediaGalleryView.
		showInfImages(personalInfo, R.drawable.add_album);

		// The listener inflates the gallery menu, and the chosen item is handled in
		// onContextItemSelected.
		registerForContextMenu(mediaGallery);
		mediaGallery.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				getMenuInflater().inflate(R.menu.report_media_gallery, menu);
			}
		});

		// One listener serves every button and dispatches on the view id, so a new button needs
		// both a case here and a setOnClickListener call below.
		clickListener = new View.OnClickListener() {

			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.backButton:
					finish();
					break;

				case R.id.tool_camera:
					// Closes the picker panel before leaving for the camera, so it is not still
					// open when the activity returns.
					if (mediaPickerView.getVisibility() == View.VISIBLE) {
						mediaPickerView.setVisibility(View.GONE);
					}
					mediaUtil.startCameraCapture(InfoPersonalIdentifyActivity.this);
					break;

				case R.id.tool_photo:
					if (mediaPickerView.getVisibility() == View.VISIBLE) {
						mediaPickerView.setVisibility(View.GONE);
					}
					ReportMediaUtil.startMediaPicker(InfoPersonalIdentifyActivity.this, 2, 0);
					break;

				// Animates mediaView and gives mediaPickerView to the listener attached after the
				// animation starts.
				case R.id.cancel_add_media:
					Animation pickOut = AnimationUtils.loadAnimation(InfoPersonalIdentifyActivity.this,
							R.anim.pick_in);
					mediaView.startAnimation(pickOut);
					pickOut.setAnimationListener(new HideOnAnimationEnd(InfoPersonalIdentifyActivity.this,
							mediaPickerView));
					break;

				case R.id.identifyButton:
					// Both checks always run, so a form with both fields empty shows two toasts.
					// An empty name is stored as null and an empty ID as an empty string, and the
					// test below checks each in that stored form.
					if (nameEditText.getText() == null || nameEditText.getText().toString().trim().length() == 0) {
						Toast.makeText(InfoPersonalIdentifyActivity.this, "姓名不能为空，请填写", Toast.LENGTH_SHORT).show();
						personalInfo.setPersonName(null);
					} else
						personalInfo.setPersonName(nameEditText.getText().toString());

					if (idEditText.getText() == null || idEditText.getText().toString().trim().length() == 0) {
						Toast.makeText(InfoPersonalIdentifyActivity.this, "身份证不能为空，请填写", Toast.LENGTH_SHORT).show();
						personalInfo.setCertificateNo("");
					} else
						personalInfo.setCertificateNo(idEditText.getText().toString());

					// Upload starts only when both fields are filled and there are exactly two
					// photos. For example, with three photos the size is above 2, so the user is
					// told to delete the extra one and nothing is sent.
					if (personalInfo.getPersonName() != null && !personalInfo.getCertificateNo().equals("")) {
						if (personalInfo.getImageList().size() < 2)
							Toast.makeText(InfoPersonalIdentifyActivity.this, "请提供身份证正反两张照片", Toast.LENGTH_SHORT)
									.show();
						else if (personalInfo.getImageList().size() > 2)
							Toast.makeText(InfoPersonalIdentifyActivity.this, "只需提供身份证正反两张照片，多的照片请删除",
									Toast.LENGTH_SHORT).show();
						else {
							UploadPicturesTask uploadPicturesTask = new UploadPicturesTask(
									InfoPersonalIdentifyActivity.this);
							uploadPicturesTask.execute();
						}
					}
					break;
				}
			}
		};

		backButton.setOnClickListener(clickListener);
		identifyButton.setOnClickListener(clickListener);
		photoButton.setOnClickListener(clickListener);
		cameraButton.setOnClickListener(clickListener);
		cancelAddMediaButton.setOnClickListener(clickListener);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each page start here is paired with the page end in onPause.
		PageTracker.onPageStart("InfoPersonalIdentifyActivity");
		PageTracker.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("InfoPersonalIdentifyActivity");
		PageTracker.onPause(this);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu info belongs to the long-pressed grid item. When it is absent, the index falls
		// back to 0, the first tile.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int index = 0;
		if (info != null) {
			index = info.position;
		}
		int photoMediaCount = personalInfo.getImageList().size();
		switch (item.getItemId()) {

		case R.id.report_menuDeleteMedia:
			// Only grid positions below the photo count are photos. Every later position (audio,
			// video or the add tile) is refused with a dialog. With 2 photos, a long press at
			// position 2 is blocked.
			if (index < photoMediaCount)
				mediaUtil.confirmDeletePhoto(this, personalInfo, mediaGallery, index);
			else
				new AlertDialog.Builder(this).setMessage("这是一张添加多媒体的操作图片，您不能执行删除操作！").setPositiveButton("确定", null)
						.show();
			break;

		case R.id.report_menuRemoveMedia:
			if (index < photoMediaCount)
				ReportMediaUtil.removePhotoAt(personalInfo, mediaGallery, index);
			else
				new AlertDialog.Builder(this).setMessage("这是一张添加操作图片，您不能执行移除操作！").setPositiveButton("确定", null)
						.show();
			break;
		}

		// The superclass result is returned whichever branch ran.
		return super.onContextItemSelected(item);
	}

	/**
	 * Rebuilds the gallery adapter for the given report, using addIconId for the add tile. It also
	 * installs a click listener that maps each grid position back to one of the media lists.
	 */
	public void showInfImages(InspectReport info, int addIconId) {
		selectedPosition = 0;
		// entry of kind 100 stands for the "add media" tile
		MultimediaInfo defaultMedia = new MultimediaInfo("", 100);
		// The tile is appended to the video list, so it appears after all photos and audio. It is
		// added only when the list does not already hold one.
		boolean hasAddTile = false;
		for (int i = 0; i < personalInfo.getVideoList().size(); i++) {
			if (personalInfo.getVideoList().get(i).getMediaKind() == 100)
				hasAddTile = true;
		}
		if (!hasAddTile)
			personalInfo.getVideoList().add(defaultMedia);

		// The gallery container is hidden when there is exactly one photo; any other count leaves
		// its visibility unchanged.
		if (personalInfo.getImageList().size() == 1)
			mediaGalleryView.setVisibility(View.GONE);

		mediaAdapter = new MediaAdapter(this, info, addIconId);
		mediaGallery.setAdapter(mediaAdapter);
		// A transparent selector removes the grid's default press highlight.
		mediaGallery.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mediaAdapter.notifyDataSetChanged();

		mediaGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int pos, long id) {
				// The counts are read at click time, so photos added or removed after binding
				// still map to the right list.
				int photoCount = info.getImageList().size();
				int audioCount = info.getAudioList().size();
				int videoCount = info.getVideoList().size();

				selectedPosition = pos;
				mediaAdapter.setSelectedPosition(selectedPosition);
				mediaAdapter.notifyDataSetChanged();

				// With 2 photos, 1 audio and the add tile, position 2 plays audio index 2 - 2 = 0.
				// Position 3 gives videoIndex 3 - 2 - 1 = 0, which is the tile, so the picker
				// opens.
				if (pos < photoCount) {
					try {
						FileUtil.openImage(InfoPersonalIdentifyActivity.this, info.getImageList().get(pos).getUrl());
					} catch (NullPointerException e) {
						LogUtil.logErrorWithException(logTag, "click photo item", e);
					}
				} else if (pos < photoCount + audioCount) {
					int audioIndex = pos - photoCount;
					try {
						FileUtil.playSound(InfoPersonalIdentifyActivity.this, info.getAudioList()
								.get(audioIndex).getUrl());
					} catch (NullPointerException e) {
						LogUtil.logErrorWithException(logTag, "click sound item", e);
					}

				} else if (pos < photoCount + audioCount + videoCount) {
					int videoIndex = pos - photoCount - audioCount;
					try {
						// Kind 100 marks the add tile. Tapping it slides the picker panel in
						// instead of playing a video.
						if (info.getVideoList().get(videoIndex).getMediaKind() == 100) {
							ViewGroup mediaLayout = mediaView;
							ViewGroup pickerLayout = mediaPickerView;
							Animation pickOut = AnimationUtils.loadAnimation(
									InfoPersonalIdentifyActivity.this, R.anim.pick_out);
							mediaLayout.startAnimation(pickOut);
							pickOut.setAnimationListener(new ShowOnAnimationEnd(
									InfoPersonalIdentifyActivity.this, pickerLayout));
							mediaPickerView.setVisibility(View.VISIBLE);
						} else
							FileUtil.playVideo(InfoPersonalIdentifyActivity.this, info.getVideoList()
									.get(videoIndex).getUrl());
					} catch (NullPointerException e) {
						LogUtil.logErrorWithException(logTag, "click video item", e);
					}
				}
			}
		});
	}


	@Override
	protected void onActivityResult(int at, int resCode, Intent data) {
		// request codes: 1 = camera capture, 2 = media picker
		if (resCode == Activity.RESULT_OK && (at == 1 || at == 2)) {
			// Any failure while importing the media is logged by its message only, and the screen
			// stays open.
			try {
				mediaUtil.handleMediaResultDefault(this, at, data, personalInfo, mediaGallery, mediaGalleryView);
			} catch (Exception ex) {
				LogUtil.logError(logTag, ex.getMessage());
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the key that onCreate reads back, so the report and its media lists survive
		// recreation.
		outState.putSerializable("reportBO", personalInfo);
		outState.putBoolean("isDisable", true);
		// Paired with restoreState in onCreate.
		mediaUtil.saveState(outState);
	}

	@Override
	public void onBackPressed() {
		// The first back press only closes an open picker panel; a second press leaves the screen.
		if (mediaPickerView.getVisibility() == View.VISIBLE) {
			mediaPickerView.setVisibility(View.GONE);
			return;
		}
		super.onBackPressed();
	}

	/**
	 * Clearing focus and then requesting it again re-focuses a field that already had focus. The
	 * keyboard request is posted 200 ms later so that it runs after focus has settled.
	 */
	public void popUpSoftInput(EditText editText) {
		editText.clearFocus();
		editText.requestFocus();

		editText.postDelayed(new ShowSoftInputRunnable(this), 200);
	}

}
