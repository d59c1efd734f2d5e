/*
 * Shows a portrait-only choice dialog. Its three option labels and its background all send taps to
 * one onClick. That method turns the tapped view's id into a small integer code and hands it to
 * the hosting activity through onDialogSelected. The activity must implement
 * OnSelectedButtonListener, and the fragment keeps no state of its own between taps.
 */
package com.elraria.fingergunshootingsimulator;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DialogFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //блокировка горизонтальной ориентации
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        View rootView = inflater.inflate(R.layout.fragment_dialog, container, false);

        //задний фон, нажатие на который тоже передается в onClick
        PercentRelativeLayout dialogLayout = rootView.findViewById(R.id.dialogLayout);
        // The background shares this listener, so a tap outside the options also reaches the
        // activity, arriving as code -1 from translateIdToIndex.
        dialogLayout.setOnClickListener(this);

        TextView textViewNO = rootView.findViewById(R.id.textViewNO);
        TextView textViewYES_COURSE_text = rootView.findViewById(R.id.textViewYES_COURSE_text);
        // Only the caption views get the shared UI font; the three clickable labels keep the
        // typeface from the layout.
        textViewYES_COURSE_text.setTypeface(MainActivity.UI_Font);

        TextView textViewYES = rootView.findViewById(R.id.textViewYES);
        TextView textViewYES_text = rootView.findViewById(R.id.textViewYES_text);
        textViewYES_text.setTypeface(MainActivity.UI_Font);


        TextView textViewYES_COURSE = rootView.findViewById(R.id.textViewYES_COURSE);

        textViewNO.setOnClickListener(this);
        textViewYES.setOnClickListener(this);
        // Each of the three options has its own view, and all three use this fragment as their
        // single click handler.
        textViewYES_COURSE.setOnClickListener(this);

        return rootView;
    }

    //нажатие
    @Override
    public void onClick(View view) {

        //получаем индекс нажатой кнопки
        int buttonIndex = translateIdToIndex(view.getId());

        //интерфейс для обмена данными с родительским окном
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();

        //передаем данные в родительское окно
        listener.onDialogSelected(buttonIndex);
    }

    //метод, сопоставляющий индекс нажатой кнопки ID данной кнопки
    int translateIdToIndex(int id) {

        // -1 is the code for any id not listed below, including the background layout. For
        // example, a tap on textViewYES_COURSE gives 3 and a tap on dialogLayout gives -1.
        int index = -1;
        switch (id) {
            case R.id.textViewNO:
                index = 1;
                break;
            case R.id.textViewYES:
                index = 2;
                break;
            case R.id.textViewYES_COURSE:
                index = 3;
                break;
            default:
                break;
        }
        return index;
    }

}
