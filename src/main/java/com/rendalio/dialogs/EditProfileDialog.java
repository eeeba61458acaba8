/*
 * Shows a form for the current user's phone numbers and birth date and writes the edited values
 * back into the current profile. The dialog's view is inflated and its fields are filled from the
 * profile; the positive button routes through SaveClickListener to saveProfile, which stores the
 * fields and notifies the SaveCallback. Tapping the birth date opens a date picker whose result
 * lands in the birth date field through DatePickerClickListener and DateSetListener.
 */
package com.rendalio.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.rendalio.R;
import com.rendalio.models.UserProfile;
import com.rendalio.shared.models.users.User;

import org.joda.time.LocalDate;

public class EditProfileDialog extends DialogFragment {

	private EditText mobileNumber, landlineNumber, doctorNumber,
			neighbourNumber, emergencyNumber;
	/**
	 * Package-visible so that the date picker listeners can read and set this field.
	 */
	EditText birthDate;
	/**
	 * Set only by newInstance; saveProfile calls it after storing the values.
	 */
	private SaveCallback listener;
	private RelativeLayout birthDateContainer;

	public static EditProfileDialog newInstance(SaveCallback callback) {
		EditProfileDialog dialog = new EditProfileDialog();
		dialog.listener = callback;
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View inflatedView = inflater.inflate(R.layout.dialog_edit_profile, null);

		mobileNumber = (EditText)inflatedView.findViewById(R.id.dialog_edit_profile_mobile_number);
		landlineNumber = (EditText)inflatedView.findViewById(R.id.dialog_edit_profile_landline_number);
		birthDateContainer = (RelativeLayout)inflatedView.findViewById(R.id.dialog_edit_profile_birth_date_container);
		emergencyNumber = (EditText)inflatedView.findViewById(R.id.dialog_edit_profile_emergency_number);
		birthDate = (EditText)inflatedView.findViewById(R.id.dialog_edit_profile_birth_date);
		doctorNumber = (EditText)inflatedView.findViewById(R.id.dialog_edit_profile_doctor_number);
		neighbourNumber = (EditText)inflatedView.findViewById(R.id.dialog_edit_profile_neighbour_number);

		// Fields must be looked up first, since bindUser and bindClickListeners write to them.
		User currentUser = UserProfile.getCurrent();
		bindUser(currentUser);
		bindClickListeners();

		builder.setView(inflatedView)
			.setPositiveButton(R.string.save, new SaveClickListener(this))
			.setNegativeButton(R.string.cancel, new CancelClickListener(this))
			.setIcon(R.drawable.ic_account_circle_black_48dp_tinted)
			.setTitle(R.string.edit_profile)
			.setCancelable(true);

		return builder.create();
	}

	private void bindUser(User user) {
		mobileNumber.setText(user.getMobileNumber());
		landlineNumber.setText(user.getLandlineNumber());
		emergencyNumber.setText(user.getEmergencyNumber());
		doctorNumber.setText(user.getDoctorsNumber());
		neighbourNumber.setText(user.getNeighboursNumber());
		// A profile without a birth date leaves the field empty.
		if (user.getBirthdate() != null)
		birthDate.setText(user.getBirthdate().toString());
	}

	private void bindClickListeners() {
		DatePickerClickListener datePickerListener = new DatePickerClickListener(this);
		// Both the container and the field itself open the picker, so a tap anywhere on the row
		// works.
		birthDateContainer.setOnClickListener(datePickerListener);
		birthDate.setOnClickListener(datePickerListener);
	}


	/**
	 * Copies every text field into the current profile, notifies the callback and then closes the
	 * dialog.
	 */
	final void saveProfile() {
		UserProfile profile = UserProfile.getCurrent();
		profile.setMobileNumber(mobileNumber.getText().toString());
		profile.setLandlineNumber(landlineNumber.getText().toString());
		profile.setDoctorsNumber(doctorNumber.getText().toString());
		profile.setNeighboursNumber(neighbourNumber.getText().toString());
		profile.setEmergencyNumber(emergencyNumber.getText().toString());
		String birthdate = birthDate.getText().toString();
		// An empty field skips the setter, so clearing the text keeps any birth date the profile
		// already has; otherwise the text is parsed as a year-month-day date, the format
		// DateSetListener writes.
		if (!TextUtils.isEmpty(birthdate))
			profile.setBirthdate(new LocalDate(birthdate));
		listener.onSaved();
		dismiss();
	}
}
