/*
 * Keeps the five text views of one exchange-record row together with the CreditExchangedAdapter
 * that owns the row.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.widget.TextView;

final class ExchangedViewHolder {
    TextView nameView;
    TextView timeView;
    TextView typeView;
    TextView markView;
    TextView statusView;
    
    final CreditExchangedAdapter adapter;
    
    ExchangedViewHolder(final CreditExchangedAdapter adapter) {
        this.adapter = adapter;
    }
}
