/*
 * When started with the action "test", opens a system chooser for an image. On a successful result
 * it decodes the chosen image, scales it so its longer side is 1100 px, inserts it into the media
 * store, saves the new URI in preferences and shows it in MainActivity's static image view.
 * Analytics events are logged when the chooser opens and when an image is applied, and the
 * activity finishes after any result.
 */
package com.dravivan.adoremusique.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.dravivan.adoremusique.R;
import com.dravivan.adoremusique.utils.Preferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImagePicker extends AppCompatActivity{
    private String action;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getAction();
        // Only the "test" action launches the chooser. Any other action launches nothing.
        if(action.equals("test")){
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Request code 100 is the value onActivityResult checks for.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_a_photo)), 100);
            SettingsActivity.analytics.logEvent("Adorable_Photo_Opened", new Bundle());
            Toast.makeText(this, R.string.select_image, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                Uri selectedImageUri = data.getData();
                if (null != selectedImageUri) {
                    InputStream imageStream = null;
                    Bitmap bitmap = null;
                    try {
                        // If opening or decoding fails, bitmap stays null and the image step below
                        // is skipped. BitmapFactory also returns null for data it cannot decode.
                        imageStream = getContentResolver().openInputStream(selectedImageUri);
                        bitmap = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (null != bitmap) {
                        Bitmap scaled = scaleBitmap(bitmap, 1100);
                        Uri uri = saveBitmapToUri(getApplicationContext(), scaled);
                        Preferences.saveImageUri(uri.toString());
                        // Shows the saved media-store copy, not the original pick.
                        MainActivity.imageView.setImageURI(uri);
                        Toast.makeText(this, R.string.image_selected, Toast.LENGTH_SHORT).show();
                        SettingsActivity.analytics.logEvent("Adorable_Photo_Opened", new Bundle());
                    }
                }
            }
        }
        // Reached for every result, including cancellations, so the picker screen always closes.
        finish();
    }
    // Scales the bitmap so its longer side equals maxDim, keeping the aspect ratio.
    public Bitmap scaleBitmap(Bitmap bmp, int maxDim) {
        // Width over height, for example 2000x1000 gives 2.0, scaled to 1100x550, and 1000x2000
        // gives 0.5, scaled to 550x1100.
        float aspectRatio = (float) bmp.getWidth() / bmp.getHeight();
        int dstWidth;
        int dstHeight;
        // A square image takes the else branch and becomes 1100x1100. Images smaller than 1100 px
        // are scaled up.
        if (aspectRatio > 1.0F) {
            dstWidth = maxDim;
            dstHeight = (int) (maxDim / aspectRatio);
        } else {
            dstHeight = maxDim;
            dstWidth = (int) (maxDim * aspectRatio);
        }
        return Bitmap.createScaledBitmap(bmp, dstWidth, dstHeight, true);
    }
    public Uri saveBitmapToUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage adds the bitmap to the shared image store with the title "Title" and returns
        // the new entry's URI as a string, which is parsed into a Uri.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
}
