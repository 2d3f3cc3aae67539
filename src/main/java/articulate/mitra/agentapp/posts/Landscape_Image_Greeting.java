/*
 * An Android screen for composing a landscape greeting: a background picture, a profile photo read
 * from app storage, contact details read from a local SQLite database, and a greeting text the
 * user types in and can drag. onCreate finds the views, fills in the details, opens a text-entry
 * dialog at once and attaches click handlers to the toolbar layouts, while onOptionsItemSelected
 * offers the same edits from the action bar plus share and back. Picture picks go out through
 * startActivityForResult with photo_code or backgroud_code and come back in onActivityResult,
 * which sends a chosen profile photo on to a cropping screen. onResume decodes photo.png from disk
 * again whenever the screen returns. The text views and the font dialog are static fields, so
 * every anonymous listener, and every instance, reaches the same objects.
 */
package articulate.mitra.agentapp.posts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import com.pes.androidmaterialcolorpickerdialog.ColorPicker;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.helper.ImageCropingView;
import articulate.mitra.agentapp.helper.TouchImageView;

import app.policy.ui.FontListAdapter;
import app.data.DataHelper;
import app.data.PolicyActivity;
import agentapp.greeting.listeners.ClearLandscapeText;
import agentapp.greeting.listeners.SaveLandscapeText;
import app.policy.model.ContactInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class Landscape_Image_Greeting extends AppCompatActivity {
	/**
	 * Opened in onCreate and passed to the USERDATA queries; if opening fails the exception is
	 * only printed and the field keeps its previous value, null on a first run.
	 */
	public static SQLiteDatabase db;
	public Context context;
	/**
	 * Request code for the profile-photo picker; onActivityResult compares returned codes against
	 * this value and backgroud_code to decide what to do with the chosen image.
	 */
	public int photo_code;
	public int backgroud_code;

	public Button detailsButton;
	public ImageView photoImage;
	public TouchImageView backgroundImage;

	/**
	 * Static, so each new instance of this screen replaces these references with its own views.
	 */
	public static Dialog dialog;
	public static TextView nameText;
	public static TextView designationText;
	public static TextView mobileNumberText;
	public static TextView emailText;
	public static TextView greetingText;

	public ArrayList<ContactInfo> fontlist = new ArrayList<ContactInfo>();
	public FontListAdapter fontAdapter;
	public LinearLayout fontLayout;
	public LinearLayout fontColorLayout;
	public LinearLayout fontBackgroundLayout;
	public LinearLayout fontMoreLayout;
	public LinearLayout fontLessLayout;
	public LinearLayout addTextLayout;

    public RelativeLayout root;

	/**
	 * Raw screen coordinates of the previous touch event, kept by dragListener so each move can be
	 * turned into a delta.
	 */
	public int lastTouchX;
	public int lastTouchY;

	/**
	 * The request codes are set here, before onCreate runs and registers the pickers: 1 for the
	 * profile photo and 2 for the background.
	 */
	public Landscape_Image_Greeting() {
		super();
		new DataHelper(this);
		photo_code = 1;
		backgroud_code = 2;
		new PolicyActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landscape_image);

		try {
			ActionBar actionBar = getSupportActionBar();
			// requireNonNull throws when the theme gives no support action bar; the empty catch
			// then leaves the up button off instead of failing the screen.
			Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
		} catch (Exception e) {
		}
		// A builder with no detections enabled yields a policy that checks nothing, so this
		// replaces any VM policy already in force.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		setTitle("Landscape Greeting");

		root = findViewById(R.id.LayoutScreenshot);
		backgroundImage = findViewById(R.id.imageView1);
		photoImage = (ImageView) findViewById(R.id.imageButton1);
		nameText = (TextView) findViewById(R.id.textView6);
		fontLayout = (LinearLayout) findViewById(R.id.action_font);
		fontColorLayout = (LinearLayout) findViewById(R.id.action_fontcolor);
		fontBackgroundLayout = (LinearLayout) findViewById(R.id.action_font_bckground);
		fontMoreLayout = (LinearLayout) findViewById(R.id.action_font_more);
		fontLessLayout = (LinearLayout) findViewById(R.id.action_font_less);
		addTextLayout = (LinearLayout) findViewById(R.id.action_addtext);

		designationText = (TextView) findViewById(R.id.textView10);
		mobileNumberText = (TextView) findViewById(R.id.textView12);
		emailText = (TextView) findViewById(R.id.textView13);

		detailsButton = (Button) findViewById(R.id.btnDetails);

		greetingText = (TextView) findViewById(R.id.textView5);
		// Only greetingText gets dragListener; bringToFront draws it above its siblings so it
		// stays visible and touchable over the background image.
		greetingText.setOnTouchListener(dragListener);
		greetingText.bringToFront();
		backgroundImage.setImageResource(R.drawable.custombanner1);

		context = this;
		// Loads the saved profile photo and the letterhead details; any exception here, such as a
		// missing file or table, is swallowed and the views keep their layout defaults.
		try {
			File path = new File(getFilesDir(), "Downloadeddata");
			File t3 = new File(path, "photo.png");
			Bitmap PP = BitmapFactory.decodeFile(t3.getAbsolutePath());
			Bitmap PPP = app.util.helper.BitmapUtils.scaleBitmap(PP, 100);
			photoImage.setImageBitmap(PPP);
			// queryFirstValue yields "0" when the query returns no row or a null column, so a
			// missing letterhead shows "0" rather than blank text.
			nameText.setText(this.queryFirstValue("Select Name from Letterhead"));
			designationText
					.setText(this.queryFirstValue("Select Designation from Designation"));
			mobileNumberText.setText(this
					.queryFirstValue("Select MobileNumber from Letterhead"));
			emailText.setText(this.queryFirstValue("Select EmailId from Letterhead"));
		} catch (Exception e) {
		}

		PolicyActivity policyActivity = new PolicyActivity();

		try {
			String url = "/data/data/articulate.mitra.agentapp/databases/"
					+ "datafile.sqlite";
			db = SQLiteDatabase.openDatabase(url, null, SQLiteDatabase.OPEN_READWRITE);
			System.out.println("db open");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// These run after the letterhead block and overwrite its name and mobile number, so
		// USERDATA values win; they sit outside any try, so an exception from here is not caught.
		nameText.setText(policyActivity.queryString(db, "Select USERNAME from USERDATA"));
		mobileNumberText.setText(policyActivity.queryString(db,
				"Select MOBILENO from USERDATA"));

		// Shown as soon as the screen opens. setAllCaps only changes how the field displays, so
		// ADD copies the text as typed, not upper-cased, into greetingText.
		AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.CustomAlertDialog);
		alert.setTitle("Add a name!!!!");
		final EditText input = new EditText(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		input.setLayoutParams(params);
		input.setAllCaps(true);
		alert.setView(input);
		alert.setIcon(R.drawable.ic_sms_black_24dp);
		alert.setPositiveButton("ADD", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				greetingText.setText(input.getText().toString());
			}
		});

		alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});

		alert.show();

		// Tapping the photo opens a chooser for any image; the reply comes back to
		// onActivityResult under photo_code.
		photoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent photo = new Intent();
				photo.setType("image/*");
				photo.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(photo, "Select Picture"),
						photo_code);
			}

		});

		// Opens the same kind of chooser, but the result under backgroud_code replaces the
		// background image directly.
		detailsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent photo = new Intent();
				photo.setType("image/*");
				photo.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(photo, "Select Picture"),
						backgroud_code);
			}

		});

		fontLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toolbar handlers guard on the greeting having at least one character,
				// whereas the menu handlers below guard on its visibility instead.
				if (greetingText.getText().length() > 0)
					showFontDialog();
				else
					Toast.makeText(context, "Add name for formatting", Toast.LENGTH_LONG)
							.show();

			}
		});

		fontColorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (greetingText.getText().length() > 0) {

					// The picker starts at black (0, 0, 0); the OK button's listener is replaced
					// after show() so the chosen colour is applied to all five text views.
					final ColorPicker colorDialog = new ColorPicker(
							Landscape_Image_Greeting.this, 0, 0, 0);

					colorDialog.show();

					Button ok = (Button) colorDialog.findViewById(R.id.okColorButton);
					ok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int r = colorDialog.getRed();
							int g = colorDialog.getGreen();
							int b = colorDialog.getBlue();
							greetingText.setTextColor(colorDialog.getColor());
							emailText.setTextColor(colorDialog.getColor());
							mobileNumberText.setTextColor(colorDialog.getColor());
							designationText.setTextColor(colorDialog.getColor());
							nameText.setTextColor(colorDialog.getColor());
							colorDialog.dismiss();
						}

					});
				} else {
					Toast.makeText(context, "Add text for formatting.", Toast.LENGTH_LONG)
							.show();
				}

			}
		});

		fontBackgroundLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (greetingText.getText().length() > 0) {

					// Unlike the text colour above, the picked background colour is applied to
					// greetingText alone.
					final ColorPicker colorDialog = new ColorPicker(
							Landscape_Image_Greeting.this, 0, 0, 0);

					colorDialog.show();

					Button ok = (Button) colorDialog.findViewById(R.id.okColorButton);
					ok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int r = colorDialog.getRed();
							int g = colorDialog.getGreen();
							int b = colorDialog.getBlue();
							greetingText.setBackgroundColor(colorDialog.getColor());
							colorDialog.dismiss();
						}

					});
				} else {
					Toast.makeText(context, "Add text for formatting.", Toast.LENGTH_LONG)
							.show();
				}
			}

		});
		fontMoreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (greetingText.getText().length() > 0) {
					// getTextSize returns pixels, so pairing it with COMPLEX_UNIT_PX changes the
					// size by exactly one pixel per tap, e.g. 48px becomes 49px.
					greetingText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							greetingText.getTextSize() + 1);
				} else {
					Toast.makeText(context, "Add text for formatting.", Toast.LENGTH_LONG)
							.show();
				}
			}

		});

		fontLessLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (greetingText.getText().length() > 0) {
					greetingText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							greetingText.getTextSize() - 1);
				} else {
					Toast.makeText(context, "Add text for formatting.", Toast.LENGTH_LONG)
							.show();
				}

			}

		});

		// Same dialog as the one shown in onCreate; ADD replaces the greeting text, CANCEL closes
		// without changing it.
		addTextLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.CustomAlertDialog);
				alert.setTitle("Add a name!!!!");
				final EditText input = new EditText(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				input.setLayoutParams(params);
				input.setAllCaps(true);
				alert.setView(input);
				alert.setIcon(R.drawable.ic_sms_black_24dp);
				alert.setPositiveButton("ADD", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						greetingText.setText(input.getText().toString());
					}
				});

				alert.setNegativeButton("CANCEL",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.cancel();
							}
						});

				alert.show();

			}

		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		// The up arrow enabled in onCreate arrives as android.R.id.home and simply closes this
		// screen.
		case android.R.id.home:
			finish();
			return true;
		case R.id.action_share:

			try {
				// Hands the root layout (the area holding the background, photo and texts) to
				// DataHelper for sharing; any exception is shown to the user as a short toast of
				// its text.
				DataHelper.shareImage(context, "landscape_greeting.jpg", root);
			} catch (Exception e) {
				Toast.makeText(context, e + "", Toast.LENGTH_SHORT).show();
			}

			return true;
		case R.id.action_font:
			// Menu actions check visibility, not length, so they also run while the greeting is
			// still empty as long as the view is visible.
			if (greetingText.getVisibility() == View.VISIBLE) {
				showFontDialog();
			} else {
				Toast.makeText(Landscape_Image_Greeting.this, "Add text for formatting.",
						Toast.LENGTH_LONG).show();
			}
			return true;
		case R.id.action_forecolor:
			if (greetingText.getVisibility() == View.VISIBLE) {

				final ColorPicker colorDialog = new ColorPicker(
						Landscape_Image_Greeting.this, 0, 0, 0);

				colorDialog.show();

				Button ok = (Button) colorDialog.findViewById(R.id.okColorButton);
				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int r = colorDialog.getRed();
						int g = colorDialog.getGreen();
						int b = colorDialog.getBlue();
						// From the menu, text colour goes to greetingText only, unlike the toolbar
						// handler, which colours all five text views.
						greetingText.setTextColor(colorDialog.getColor());
						colorDialog.dismiss();
					}

				});
			} else {
				Toast.makeText(Landscape_Image_Greeting.this, "Add text for formatting.",
						Toast.LENGTH_LONG).show();
			}

			return true;
		case R.id.action_backgound:
			if (greetingText.getVisibility() == View.VISIBLE) {

				final ColorPicker colorDialog = new ColorPicker(
						Landscape_Image_Greeting.this, 0, 0, 0);

				colorDialog.show();

				Button ok = (Button) colorDialog.findViewById(R.id.okColorButton);
				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int r = colorDialog.getRed();
						int g = colorDialog.getGreen();
						int b = colorDialog.getBlue();
						greetingText.setBackgroundColor(colorDialog.getColor());
						colorDialog.dismiss();
					}

				});
			} else {
				Toast.makeText(Landscape_Image_Greeting.this, "Add text for formatting.",
						Toast.LENGTH_LONG).show();
			}

			return true;
		case R.id.action_font_increase:
			if (greetingText.getVisibility() == View.VISIBLE) {
				greetingText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						greetingText.getTextSize() + 1);
			} else {
				Toast.makeText(Landscape_Image_Greeting.this, "Add text for formatting.",
						Toast.LENGTH_LONG).show();
			}
			return true;

		case R.id.action_decrease:
			if (greetingText.getVisibility() == View.VISIBLE) {
				greetingText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						greetingText.getTextSize() - 1);
			} else {
				Toast.makeText(Landscape_Image_Greeting.this, "Add text for formatting.",
						Toast.LENGTH_LONG).show();
			}
			return true;

		case R.id.action_addtext:
			if (greetingText.getVisibility() == View.VISIBLE) {
				AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.CustomAlertDialog);
				alert.setTitle("Add a name!!!!");
				final EditText input = new EditText(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				input.setLayoutParams(params);
				input.setAllCaps(true);
				alert.setView(input);
				alert.setIcon(R.drawable.ic_sms_black_24dp);
				// Here ADD and CANCEL are handled by separate listener classes that receive this
				// activity, and for ADD the input field, instead of inline listeners.
				alert.setPositiveButton("ADD", new SaveLandscapeText(this, input));

				alert.setNegativeButton("CANCEL", new ClearLandscapeText(this));

				alert.show();
			} else {
				Toast.makeText(Landscape_Image_Greeting.this, "Add text for formatting.",
						Toast.LENGTH_LONG).show();
			}

			return true;

		default:
			// Unrecognised items fall through to the superclass so framework-handled items keep
			// working.
			return super.onOptionsItemSelected(item);
		}
	}

	// Returns the first column of the first row, or "0" when there is none
	public String queryFirstValue(String query) {
		// Opens its own connection on each call, independent of the static db, and closes both
		// cursor and connection before returning.
		String url = "/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite";
		SQLiteDatabase subd = SQLiteDatabase.openDatabase(url, null,
				SQLiteDatabase.OPEN_READWRITE);

		Cursor p = subd.rawQuery(query, null);
        int n = p.getCount();
		String value="0";
		// The return value of moveToFirst is ignored; the count check below is what keeps
		// getString from running on an empty cursor.
		p.moveToFirst();
        if (n >= 1) {
            // Only column 0 of the first row is read; any further rows or columns are ignored, and
            // a null column leaves the "0" default.
            String temp = p.getString(0);
            if (temp != null) {
                value = temp;
            }
		}
		p.close();
		subd.close();
		return value;
	}

	/**
	 * On ACTION_DOWN the raw position is stored; each ACTION_MOVE adds the change since the
	 * previous event to the margins and then stores the new position. Example: down at (100, 200),
	 * move to (130, 190) gives leftMargin +30 and topMargin -10. Raw coordinates are used so the
	 * view's own movement does not distort the deltas.
	 */
	public final View.OnTouchListener dragListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {

			// The cast requires greetingText's parent to be a RelativeLayout; margins are only how
			// it is positioned there.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v
					.getLayoutParams();
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchX = (int) event.getRawX();
				lastTouchY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				int _xDelta = (int) event.getRawX();
				int _yDelta = (int) event.getRawY();

				layoutParams.leftMargin = (layoutParams.leftMargin + (_xDelta - lastTouchX));
				layoutParams.topMargin = (layoutParams.topMargin + (_yDelta - lastTouchY));
				// The params are set on greetingText rather than v; they coincide because this
				// listener is only attached to greetingText.
				greetingText.setLayoutParams(layoutParams);
				lastTouchX = _xDelta;
				lastTouchY = _yDelta;

				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			default:
				break;
			}
			// Returning true for every event, including ACTION_DOWN, keeps the move events coming
			// to this listener.
			return true;
		}
	};

	/**
	 * Builds one list row per font name in R.array.Fonts, each carrying the current greeting text
	 * and "Normal", and shows it in a title-less dialog stored in the static field.
	 */
	public void showFontDialog() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.select_font);

		ListView lv = (ListView) dialog.findViewById(R.id.listplancombo);
		String[] maps = getResources().getStringArray(R.array.Fonts);

		// Cleared first so opening the dialog again does not append a second copy of every font.
		fontlist.clear();
		for (String fontTitle : maps) {
            fontlist.add(new ContactInfo(fontTitle, greetingText.getText().toString(),
                    "Normal"));
        }

		fontAdapter = new FontListAdapter(Landscape_Image_Greeting.this,
				R.id.listplancombo, fontlist, 0);
		lv.setAdapter(fontAdapter);

		dialog.show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A picked profile photo is not shown directly; its URI goes to ImageCropingView with Type
		// "0" under request code 0.
		if (requestCode == photo_code && resultCode == Activity.RESULT_OK && data != null
				&& data.getData() != null) {
			Uri uri = data.getData();
			Intent intent = new Intent(this, ImageCropingView.class);
			intent.setData(uri);
			intent.putExtra("Type", "0");
			// Request code 0 matches neither photo_code nor backgroud_code, so the crop screen's
			// reply is ignored here; the photo is refreshed by onResume when this screen comes
			// back.
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

		}
		// A picked background is shown straight from its content URI with no scaling or cropping
		// step.
		if (requestCode == backgroud_code && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
			backgroundImage.setImageURI(data.getData());
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.share_menu, menu);
		// Returning true makes the share_menu items appear in the action bar.
		return true;
	}

	@Override
	public void onResume() {
		// Runs after onCreate and after every return from another screen, so a photo.png rewritten
		// while away is decoded again; on first launch it is decoded twice.
		super.onResume();
		// Same load as in onCreate; a missing or unreadable file is swallowed and the current
		// photo is left unchanged.
		try {
			File path = new File(getFilesDir(), "Downloadeddata");
			File t3 = new File(path, "photo.png");
			Bitmap PP = BitmapFactory.decodeFile(t3.getAbsolutePath());
			Bitmap PPP = app.util.helper.BitmapUtils.scaleBitmap(PP, 100);
			photoImage.setImageBitmap(PPP);

		} catch (Exception e) {
		}

	}
}
