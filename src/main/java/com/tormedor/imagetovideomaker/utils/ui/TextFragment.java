/*
 * Inflates the text panel and wires its Add button to the host editor.
 */
package com.tormedor.imagetovideomaker.utils.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tormedor.imagetovideomaker.Activity.PhotoEditorActivity;
import com.tormedor.imagetovideomaker.R;

/**
 * A line of text and an Add control that puts it over the photo as a sticker.
 */
public class TextFragment extends BackgroundFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_text, container, false);
        // Final so the listener can pass the EditText itself, not its text.
        final EditText editText = view.findViewById(R.id.etText);
        Button add = view.findViewById(R.id.btnAddText);
        // The host must be PhotoEditorActivity, or the cast in the listener fails.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PhotoEditorActivity) getActivity()).addStickerText(editText);
            }
        });
        return view;
    }
}
