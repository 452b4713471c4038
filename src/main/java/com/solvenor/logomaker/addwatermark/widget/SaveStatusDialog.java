/*
 * with builds the dialog around an inflated layout whose RecyclerView uses the inner adapter.
 * names and states are parallel lists, and states holds string resource ids. A save shown by this
 * dialog goes through setTask for the row names, then show and begin. For each image it calls
 * start followed by done or failed, uses updateMessage for the counter, and ends with dismiss. The
 * dialog is not cancelable, so back presses and outside taps do not close it.
 */
package com.solvenor.logomaker.addwatermark.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.databinding.LayoutSaveProgressStateDialogBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the progress of a save: a message ("2 / 5") and one row per image, each waiting, saving,
 * done or failed. "Notify me" hands the progress over to a notification and closes the dialog.
 */
public class SaveStatusDialog {
    private final Context context;
    private final AlertDialog dialog;
    private final LayoutSaveProgressStateDialogBinding binding;
    private final List<String> names = new ArrayList<>();
    private final List<Integer> states = new ArrayList<>();
    /**
     * Each row is a TextView showing the name, two spaces, then the text of that row's state
     * string.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // These are pixel values, so the row spacing varies with screen density.
            row.setPadding(0, 8, 0, 8);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(names.get(position) + "  " + context.getString(states.get(position)));
        }

        @Override
        public int getItemCount() {
            return names.size();
        }
    };

    private SaveStatusDialog(Context context) {
        this.context = context;
        binding = LayoutSaveProgressStateDialogBinding.inflate(LayoutInflater.from(context));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);
        dialog = new AlertDialog.Builder(context)
                .setView(binding.getRoot())
                .setCancelable(false)
                .create();
    }

    public static SaveStatusDialog with(Context context) {
        return new SaveStatusDialog(context);
    }

    /**
     * This and updateMessage set the same TextView the same way.
     */
    public void setMessage(String message) {
        binding.tvProgress.setText(message);
    }

    public void updateMessage(String message) {
        binding.tvProgress.setText(message);
    }

    /**
     * Every task starts as waiting. states is sized to match names, so the index check in setState
     * agrees with the rows shown.
     */
    public void setTask(List<String> taskNames) {
        names.clear();
        names.addAll(taskNames);
        states.clear();
        for (int i = 0; i < names.size(); i++) {
            states.add(R.string.state_waiting);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets every row back to waiting before the rows start to report.
     */
    public void begin() {
        for (int i = 0; i < states.size(); i++) {
            states.set(i, R.string.state_waiting);
        }
        adapter.notifyDataSetChanged();
    }

    public void start(int index) {
        setState(index, R.string.state_saving);
    }

    public void done(int index) {
        setState(index, R.string.state_done);
    }

    public void failed(int index) {
        setState(index, R.string.state_failed);
    }

    /**
     * An index outside the list is ignored. Only the row that changed is redrawn.
     */
    private void setState(int index, int state) {
        if (index >= 0 && index < states.size()) {
            states.set(index, state);
            adapter.notifyItemChanged(index);
        }
    }

    public void setOnNotifyMeClick(View.OnClickListener listener) {
        // The caller's listener runs first, then the dialog closes, so the listener can still read
        // the dialog's state.
        binding.btnNotifyMe.setOnClickListener(v -> {
            listener.onClick(v);
            dialog.dismiss();
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
