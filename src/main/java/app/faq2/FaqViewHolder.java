/*
 * Caches the question text, answer text and container layout of one FAQ row, looked up once by id
 * at creation, together with the adapter that made the holder.
 */
package app.faq2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.intellismart.mgvcl.R;

public final class FaqViewHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_TYPE = 0;

    public final FaqAdapter adapter;
    public final TextView questionView;
    public final RelativeLayout container;
    public final TextView answerView;

    public FaqViewHolder(FaqAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // findViewById returns null when the row layout lacks the id, so a field can end up null
        // instead of failing here.
        this.questionView = (TextView) view.findViewById(R.id.questiontv);
        this.answerView = (TextView) view.findViewById(R.id.answertv);
        this.container = (RelativeLayout) view.findViewById(R.id.faq_rl);
    }
}
