/*
 * Lists font choices in a ListView, rendering each ContactInfo row's name and phone in the
 * typeface whose resource name equals the row's name text. Rows reuse recycled views through a
 * FontViewHolder stored as the view's tag, and the row's contact is also kept as the tag of its
 * name view, so the click handler, attached once per inflated view, reads the contact now shown. A
 * click on a row whose email contains "Normal" applies the font to text fields of a greeting
 * screen chosen by the context's class name and dismisses that screen's dialog.
 */
package app.policy.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.posts.BirthdayFlayer;
import articulate.mitra.agentapp.posts.Landscape_Image_Greeting;
import articulate.mitra.agentapp.posts.Portrait_image_greeting;

import app.policy.model.ContactInfo;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

public class FontListAdapter extends ArrayAdapter<ContactInfo> {
	
	/**
	 * The same list handed to ArrayAdapter, so getView reads rows from it by position.
	 */
	public ArrayList<ContactInfo> fonts;
	public Context context;
	public FontListAdapter(Context context, int resource, ArrayList<ContactInfo> fonts, int selectedIndex) {
		super(context, resource, fonts);
		this.context = context;
		this.fonts = fonts;
		
	}
		
	/**
	 * Caches the two text views of an inflated row so recycled rows skip findViewById.
	 */
	public class FontViewHolder {
		public TextView nameView;
		public TextView detailView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ContactInfo contact = fonts.get(position);		
		// Inflation, holder setup and the click listener happen only for a new view; a recycled
		// view keeps its listener and just gets fresh data below.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.select_font_listview_item, null);
			FontViewHolder viewHolder = new FontViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.textView1);
			viewHolder.detailView = (TextView) convertView.findViewById(R.id.textView2);
			convertView.setTag(viewHolder);
			// This tag is set again on every bind below, which keeps a recycled row's listener
			// pointing at the contact it now displays.
			viewHolder.nameView.setTag(contact);
			final FontViewHolder clickHolder = viewHolder;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rows whose email lacks "Normal" ignore the click entirely, so no font is
					// applied and no dialog closes.
					if(!((ContactInfo) clickHolder.nameView.getTag()).email.contains("Normal")){
						return;
					}
					// The target screen is picked by substring of the context's class name,
					// checked in order; a context matching none of the three names does nothing.
					String className = context.getClass().getName();
					if (className.contains("ShineConceptsView")) {
						// Each branch builds a new instance of the screen class and sets typefaces
						// on its fields, looking the font up again by the row's name text for
						// every field.
						BirthdayFlayer ia = new BirthdayFlayer();
						ia.textOverlay.setTypeface(loadTypeface(context,clickHolder.nameView.getText().toString()));
						ia.fontDialog.dismiss();//dismiss dialog
						
					} else if (className.contains("Landscape_Image_Greeting")) {
						Landscape_Image_Greeting ia = new Landscape_Image_Greeting();
						ia.greetingText.setTypeface(loadTypeface(context,clickHolder.nameView.getText().toString()));
						ia.nameText.setTypeface(loadTypeface(context,clickHolder.nameView.getText().toString()));
						ia.designationText.setTypeface(loadTypeface(context,clickHolder.nameView.getText().toString()));
						ia.mobileNumberText.setTypeface(loadTypeface(context,clickHolder.nameView.getText().toString()));
						ia.emailText.setTypeface(loadTypeface(context,clickHolder.nameView.getText().toString()));
						ia.dialog.dismiss();//dismiss dialog
						
					} else if (className.contains("Portrait_image_greeting")) {
						Portrait_image_greeting ia = new Portrait_image_greeting();
						ia.formattedText.setTypeface(loadTypeface(context, clickHolder.nameView.getText().toString()));
						ia.nameView.setTypeface(loadTypeface(context,clickHolder.nameView.getText().toString()));
						ia.designationView.setTypeface(loadTypeface(context,clickHolder.nameView.getText().toString()));
						ia.mobileNumberView.setTypeface(loadTypeface(context,clickHolder.nameView.getText().toString()));
						ia.emailView.setTypeface(loadTypeface(context,clickHolder.nameView.getText().toString()));
						ia.dialog.dismiss();//dismiss dialog
						
					} 
				}
			});
		}
		FontViewHolder holder = (FontViewHolder) convertView.getTag();
		// The name must be set first, because the typeface lookup below reads this text back as
		// its key.
		holder.nameView.setText(contact.name);
		holder.nameView.setTag(contact);
		
		// One lookup serves both views; for a row named "roboto_thin" both the name and the phone
		// render with the roboto_thin font resource.
		final Typeface tf =  loadTypeface(context,holder.nameView.getText().toString());
		holder.nameView.setTypeface(tf);
		
		holder.detailView.setText(contact.phone);
		holder.detailView.setTypeface(tf);

		return convertView;
	}

	/**
	 * Maps a font resource name to a Typeface by exact, case-sensitive comparison against each
	 * known name. Unknown names, such as "Roboto_Thin" or an empty string, fall back to
	 * alexbrush_regular; a null name throws NullPointerException at the first equals. Since the
	 * listed names are distinct, at most one branch replaces the default.
	 */
	public static Typeface loadTypeface(Context context,String string) {
		// Loaded first so every path returns a font even when nothing below matches; the
		// alexbrush_regular branch just loads it again.
		Typeface tf = ResourcesCompat.getFont(context, R.font.alexbrush_regular);
		if(string.equals("alexbrush_regular")){
			tf = ResourcesCompat.getFont(context, R.font.alexbrush_regular);
		}
		if(string.equals("candara")){
			tf = ResourcesCompat.getFont(context, R.font.candara);
		}
		if(string.equals("caviar_dreams_bold")){
			tf = ResourcesCompat.getFont(context, R.font.caviar_dreams_bold);
		}
		if(string.equals("caviardreams")){
			tf = ResourcesCompat.getFont(context, R.font.caviardreams);
		}
		if(string.equals("caviardreams_bolditalic")){
			tf = ResourcesCompat.getFont(context, R.font.caviardreams_bolditalic);
		}
		if(string.equals("caviardreams_italic")){
			tf = ResourcesCompat.getFont(context, R.font.caviardreams_italic);
		}
		if(string.equals("mochary")){
			tf = ResourcesCompat.getFont(context, R.font.mochary);
		}
		if(string.equals("opensans_bold")){
			tf = ResourcesCompat.getFont(context, R.font.opensans_bold);
		}
		if(string.equals("opensans_bolditalic")){
			tf = ResourcesCompat.getFont(context, R.font.opensans_bolditalic);
		}
		if(string.equals("opensans_extrabold")){
			tf = ResourcesCompat.getFont(context, R.font.opensans_extrabold);
		}
		if(string.equals("opensans_extrabolditalic")){
			tf = ResourcesCompat.getFont(context, R.font.opensans_extrabolditalic);
		}
		if(string.equals("opensans_italic")){
			tf = ResourcesCompat.getFont(context, R.font.opensans_italic);
		}
		if(string.equals("opensans_light")){
			tf = ResourcesCompat.getFont(context, R.font.opensans_light);
		}
		if(string.equals("opensans_lightitalic")){
			tf = ResourcesCompat.getFont(context, R.font.opensans_lightitalic);
		}
		if(string.equals("opensans_regular")){
			tf = ResourcesCompat.getFont(context, R.font.opensans_regular);
		}
		if(string.equals("opensans_semibold")){
			tf = ResourcesCompat.getFont(context, R.font.opensans_semibold);
		}
		if(string.equals("opensans_semibolditalic")){
			tf = ResourcesCompat.getFont(context, R.font.opensans_semibolditalic);
		}
		if(string.equals("roboto_black")){
			tf = ResourcesCompat.getFont(context, R.font.roboto_black);
		}
		if(string.equals("roboto_blackitalic")){
			tf = ResourcesCompat.getFont(context, R.font.roboto_blackitalic);
		}
		if(string.equals("roboto_bold")){
			tf = ResourcesCompat.getFont(context, R.font.roboto_bold);
		}
		if(string.equals("roboto_bolditalic")){
			tf = ResourcesCompat.getFont(context, R.font.roboto_bolditalic);
		}
		if(string.equals("roboto_italic")){
			tf = ResourcesCompat.getFont(context, R.font.roboto_italic);
		}
		if(string.equals("roboto_light")){
			tf = ResourcesCompat.getFont(context, R.font.roboto_light);
		}
		if(string.equals("roboto_lightitalic")){
			tf = ResourcesCompat.getFont(context, R.font.roboto_lightitalic);
		}
		if(string.equals("roboto_medium")){
			tf = ResourcesCompat.getFont(context, R.font.roboto_medium);
		}
		if(string.equals("roboto_mediumitalic")){
			tf = ResourcesCompat.getFont(context, R.font.roboto_mediumitalic);
		}
		if(string.equals("roboto_regular")){
			tf = ResourcesCompat.getFont(context, R.font.roboto_regular);
		}
		if(string.equals("roboto_thin")){
			tf = ResourcesCompat.getFont(context, R.font.roboto_thin);
		}
		if(string.equals("roboto_thinitalic")){
			tf = ResourcesCompat.getFont(context, R.font.roboto_thinitalic);
		}
		if(string.equals("robotocondensed_bold")){
			tf = ResourcesCompat.getFont(context, R.font.robotocondensed_bold);
		}
		if(string.equals("robotocondensed_bolditalic")){
			tf = ResourcesCompat.getFont(context, R.font.robotocondensed_bolditalic);
		}
		if(string.equals("robotocondensed_italic")){
			tf = ResourcesCompat.getFont(context, R.font.robotocondensed_italic);
		}
		if(string.equals("robotocondensed_light")){
			tf = ResourcesCompat.getFont(context, R.font.robotocondensed_light);
		}
		if(string.equals("robotocondensed_lightitalic")){
			tf = ResourcesCompat.getFont(context, R.font.robotocondensed_lightitalic);
		}
		if(string.equals("robotocondensed_regular")){
			tf = ResourcesCompat.getFont(context, R.font.robotocondensed_regular);
		}
		if(string.equals("searson")){
			tf = ResourcesCompat.getFont(context, R.font.searson);
		}
		if(string.equals("tahoma")){
			tf = ResourcesCompat.getFont(context, R.font.tahoma);
		}
		// Every comparison runs even after a match, so each call costs one equals per listed name
		// plus one or two font loads.
		return tf;
	}

}
