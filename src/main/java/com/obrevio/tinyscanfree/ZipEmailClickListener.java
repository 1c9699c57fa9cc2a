/*
 * Handles the confirm button of the ZIP email dialog. A valid address is saved under "email", and
 * mail-like apps that accept several ZIP files are offered in a chooser with the ZIP URIs and that
 * address. If no app qualifies, a toast appears; an invalid address shows a warning.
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

import java.util.ArrayList;
import java.util.List;

class ZipEmailClickListener implements DialogInterface.OnClickListener {
    final ExportHandler handler;
    final View view;
    final ArrayList file_zipUris;

    ZipEmailClickListener(ExportHandler handler, View view, ArrayList file_zipUris) {
      this.handler = handler;
      this.view = view;
      this.file_zipUris = file_zipUris;
    }

    public void onClick(DialogInterface dialog, int which) {
      EditText fileName = view.findViewById(R.id.rename_edittext);
      if (Util.isEmail(fileName.getText().toString())) {
        this.handler.activity.editor = this.handler.activity.preferences.edit();
        this.handler.activity.editor.putString("email", fileName.getText().toString());
        // commit stores the address synchronously; it is read back from preferences below to fill
        // EXTRA_EMAIL.
        this.handler.activity.editor.commit();
        dialog.dismiss();
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        share.setType("application/zip");
        // Finds every activity that accepts several ZIP files; if none does, the else branch shows
        // the cannot-find-mail toast.
        List<ResolveInfo> resInfo = this.handler.activity.getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
          for (ResolveInfo info : resInfo) {
            Intent targetedShare = new Intent(Intent.ACTION_SEND_MULTIPLE);
            targetedShare.setType("application/zip");
            // The subject depends on the URI count: two or more ZIPs give "Multiple Documents" and
            // a single one gives an empty subject.
            if (file_zipUris.size() > 1) {
              targetedShare.putExtra(Intent.EXTRA_SUBJECT, "Multiple Documents");
            } else {
              targetedShare.putExtra(Intent.EXTRA_SUBJECT, "");
            }
            // The same name filter as the JPEG share: a package with mail, inbox, com.fsck.k9 or
            // outlook, or a class with mail or blue, qualifies.
            if (info.activityInfo.packageName.toLowerCase().contains("mail")
                    || info.activityInfo.name.toLowerCase().contains("mail") ||
                    info.activityInfo.packageName.toLowerCase().contains("inbox") ||
                    info.activityInfo.packageName.toLowerCase().contains("com.fsck.k9") ||
                    info.activityInfo.name.toLowerCase().contains("blue") ||
                    info.activityInfo.packageName.toLowerCase().contains("outlook")) {
              // 将要发送的文件
              targetedShare.putExtra(Intent.EXTRA_STREAM, file_zipUris);
              // 将要发送邮件的邮箱号
              targetedShare.putExtra(Intent.EXTRA_EMAIL, new String[]{this.handler.activity.preferences.getString("email", "")});
              // Pins the intent to that one package so the chooser lists each mail app separately.
              targetedShare.setPackage(info.activityInfo.packageName);
              targetedShareIntents.add(targetedShare);
            }
          }
          if (targetedShareIntents.size() > 0) {
            // Removing index 0 makes it the main target; the remaining intents go in as initial
            // entries, e.g. two matches give one target plus one extra.
            Intent chooserIntent = Intent.createChooser(
                    targetedShareIntents.remove(0), "Export");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    targetedShareIntents.toArray(new Parcelable[]{}));
            // Request code 3 is what the activity's result callback receives for this ZIP share.
            this.handler.activity.startActivityForResult(chooserIntent, 3);
          } else {
            Toast.makeText(this.handler.activity.context, this.handler.activity.getResources().getString(R.string.cannofindmail), Toast.LENGTH_SHORT).show();
          }
        } else {
          Toast.makeText(this.handler.activity.context, this.handler.activity.getResources().getString(R.string.cannofindmail), Toast.LENGTH_SHORT).show();
        }
      } else {
        // Rejected input closes the dialog and shows a warning with a plain OK button that only
        // dismisses it.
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
