/*
 * Handles the confirm button of the JPEG email dialog. A valid typed address is saved under
 * "email", then apps that can send several JPEGs are narrowed to mail-like ones and offered in a
 * chooser with the image URIs, the address and a subject taken from the first file. No such app
 * gives a toast; an invalid address swaps the dialog for a warning.
 */
package com.obrevio.tinyscanfree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obrevio.tools.Util;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class JpgEmailClickListener implements DialogInterface.OnClickListener {
    final ExportHandler handler;
    final View view;
    final File[] jpg_files;
    final ArrayList file_imageUris;
    JpgEmailClickListener(ExportHandler handler, View view, File[] jpg_files, ArrayList file_imageUris) {
      this.handler = handler;
      this.view = view;
      this.jpg_files = jpg_files;
      this.file_imageUris = file_imageUris;
    }

    public void onClick(DialogInterface dialog, int which) {
      EditText fileName = view.findViewById(R.id.rename_edittext);
      if (Util.isEmail(fileName.getText().toString())) {
        this.handler.activity.editor = this.handler.activity.preferences.edit();
        this.handler.activity.editor.putString("email", fileName.getText().toString());
        // commit writes to storage before returning; the address is read back from preferences
        // below for EXTRA_EMAIL.
        this.handler.activity.editor.commit();
        dialog.dismiss();
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        share.setType("image/jpeg");
        // Lists every activity that accepts several JPEGs; an empty list goes straight to the
        // cannot-find-mail toast.
        List<ResolveInfo> resInfo = this.handler.activity.getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
          for (ResolveInfo info : resInfo) {
            Intent targetedShare = new Intent(Intent.ACTION_SEND_MULTIPLE);
            // Subject drops the last four characters, e.g. Scan_01.jpg gives Scan_01; jpg_files
            // needs an entry whose name has four or more characters.
            targetedShare.setType("image/jpeg");
            // 将要发送的文件名作为邮件主题
            targetedShare.putExtra(Intent.EXTRA_SUBJECT, "" +
                    jpg_files[0].getName().substring(0, jpg_files[0].getName().length() - 4));
            // Kept only if the lowercased package contains mail, inbox, com.fsck.k9 or outlook, or
            // the activity class contains mail or blue; e.g. org.example.mailer passes.
            if (info.activityInfo.packageName.toLowerCase().contains("mail")
                    || info.activityInfo.name.toLowerCase().contains("mail") ||
                    info.activityInfo.packageName.toLowerCase().contains("inbox") ||
                    info.activityInfo.packageName.toLowerCase().contains("com.fsck.k9") ||
                    info.activityInfo.name.toLowerCase().contains("blue") ||
                    info.activityInfo.packageName.toLowerCase().contains("outlook")) {
              // 将要发送的多个文件
              targetedShare.putExtra(Intent.EXTRA_STREAM, file_imageUris);
              // 将要发送邮件的邮箱号
              targetedShare.putExtra(Intent.EXTRA_EMAIL, new String[]{this.handler.activity.preferences.getString("email", "")});
              targetedShare.setPackage(info.activityInfo.packageName);
              targetedShareIntents.add(targetedShare);
            }
          }
          if (targetedShareIntents.size() > 0) {
            // The first kept intent becomes the chooser's main target and the rest become initial
            // entries, so three matches give one target plus two extras.
            Intent chooserIntent = Intent.createChooser(
                    targetedShareIntents.remove(0), "Export");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    targetedShareIntents.toArray(new Parcelable[]{}));
            // Request code 4 is what the activity's result callback receives for this JPEG share.
            this.handler.activity.startActivityForResult(chooserIntent, 4);
          } else {
            Toast.makeText(this.handler.activity.context, this.handler.activity.getResources().getString(R.string.cannofindmail), Toast.LENGTH_SHORT).show();
          }
        } else {
          Toast.makeText(this.handler.activity.context, this.handler.activity.getResources().getString(R.string.cannofindmail), Toast.LENGTH_SHORT).show();
        }
      } else {
        // An invalid address closes the input dialog and shows a warning whose OK button has no
        // listener, so it only dismisses.
        dialog.dismiss();
        AlertDialog.Builder dialog1 = new AlertDialog.Builder(this.handler.activity.context)
                .setTitle(this.handler.activity.getResources().getString(R.string.warning))
                .setMessage(this.handler.activity.getResources().getString(R.string.invalidemailaddress))
                .setPositiveButton(this.handler.activity.getResources().getString(R.string.ok), null);
        AlertDialog alertDialog = dialog1.create();
        alertDialog.show();
      }
    }
  }
