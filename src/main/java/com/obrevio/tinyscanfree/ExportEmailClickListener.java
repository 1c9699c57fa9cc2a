/*
 * Handles OK on the PDF email prompt that ExportHandler.emailPrompt builds: it checks the typed
 * address, saves it, and offers the export's PDF uris only to installed senders that look like
 * mail apps. ExportHandler supplies the activity, its preferences and export_file for the subject,
 * while the inflated view supplies the address field. An invalid address swaps the prompt for a
 * warning dialog.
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

class ExportEmailClickListener implements DialogInterface.OnClickListener {
    final ExportHandler handler;
    final View view;
    final ArrayList fileUris;

    ExportEmailClickListener(ExportHandler handler, View view, ArrayList fileUris) {
        this.handler = handler;
        this.view = view;
        this.fileUris = fileUris;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditText rename_edittext = (EditText) view.findViewById(R.id.rename_edittext);
        if (Util.isEmail(rename_edittext.getText().toString())) {
            // A fresh editor is taken and committed before the app lookup, so the preference read
            // at the EXTRA_EMAIL step below already returns this address.
            handler.activity.editor = handler.activity.preferences.edit();
            handler.activity.editor.putString("email", rename_edittext.getText().toString());
            handler.activity.editor.commit();
            dialog.dismiss();
            List<Intent> targets = new ArrayList<Intent>();
            final Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE);
            // Subject rule: one file gives its name without the last four characters, so Scan.pdf
            // becomes Scan; several files give a fixed title; none gives an empty subject.
            if (handler.export_file.size() != 0) {
                if (handler.export_file.size() == 1) {
                    send.putExtra(Intent.EXTRA_SUBJECT, handler.export_file.get(0).getName().substring(0, handler.export_file.get(0).getName().length() - 4));
                } else {
                    send.putExtra(Intent.EXTRA_SUBJECT, "Multiple Documents");
                }
            } else {

                send.putExtra(Intent.EXTRA_SUBJECT, "");
            }
            send.setType("application/pdf");
            // This intent serves only to ask which activities accept multiple PDFs; each match
            // gets its own intent below because setPackage binds an intent to a single app.
            final List<ResolveInfo> candidates = handler.activity.getPackageManager().queryIntentActivities(send, 0);
            if (!candidates.isEmpty()) {
                for (final ResolveInfo candidate : candidates) {

                    final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("application/pdf");
                    if (handler.export_file.size() != 0) {
                        if (handler.export_file.size() == 1) {
                            intent.putExtra(Intent.EXTRA_SUBJECT, handler.export_file.get(0).getName().substring(0, handler.export_file.get(0).getName().length() - 4));
                        } else {
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Multiple Documents");
                        }
                    } else {

                        intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    }


                    final String packageName = candidate.activityInfo.packageName.toLowerCase();
                    final String className = candidate.activityInfo.name.toLowerCase();

                    // Only candidates whose lower-cased package or class name holds one of these
                    // fragments are kept, so a package name containing mail qualifies while other
                    // PDF senders are dropped.
                    if (packageName.contains("mail") || className.contains("mail") || packageName.contains("inbox") || packageName.contains("com.fsck.k9") || className.contains("blue") || packageName.contains("outlook")) {
                        intent.putExtra(Intent.EXTRA_STREAM, fileUris);
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{handler.activity.preferences.getString("email", "")});
                        intent.setPackage(candidate.activityInfo.packageName);
                        targets.add(intent);
                    }
                }
                if (targets.size() > 0) {
                    // The first mail target becomes the chooser's base intent and is removed from
                    // the list so it is not offered twice; the rest join as extra initial choices,
                    // and the result returns with request code 4.
                    Intent chooser = Intent.createChooser(targets.remove(0), "Export");
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[0]));
                    handler.activity.startActivityForResult(chooser, 4);
                } else {
                    // Some apps accept PDFs here, but none passed the mail-name filter.
                    Toast.makeText(handler.activity.context, handler.activity.getResources().getString(R.string.cannofindmail), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(handler.activity.context, handler.activity.getResources().getString(R.string.cannofindmail), Toast.LENGTH_SHORT).show();
            }


        } else {
            // The prompt is closed before the warning shows, so entering another address means
            // opening the prompt again.
            dialog.dismiss();
            new AlertDialog.Builder(handler.activity.context).setTitle(handler.activity.getResources().getString(R.string.warning)).setMessage(handler.activity.getResources().getString(R.string.invalidemailaddress)).setPositiveButton(handler.activity.getResources().getString(R.string.ok), null).create().show();
        }

    }
}
