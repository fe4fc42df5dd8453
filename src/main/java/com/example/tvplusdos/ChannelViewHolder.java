/*
 * Binds one channel row. It sets the name, shows a number only in series lists, sizes the logo and
 * optionally the card from dp values, loads the logo with Glide, and installs the click and
 * long-click listeners. The holder keeps its adapter so the long-click listener can read the
 * adapter's items and so dpToPx can be called with this itemView. Every view lookup is
 * null-checked, so the same holder works with layouts that lack the name, number or icon views.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public final ChannelAdapter adapter;

    public final TextView nameText;
    public final ImageView icon;
    public final TextView numberText;

    public void bind(ChannelItem item, ChannelClickCallback itemCallback, ChannelLongClickCallback optionsCallback, int logoMaxSizeDp, int card_sizeDp, boolean is_seriesList, int position) {
        // Asegurarse de que los TextView y ImageView no son null antes de usarlos
        if (this.nameText != null) {
            this.nameText.setText(item.getName());
        }
        
        if (this.numberText != null) {
            if (is_seriesList) {
                // Mostrar número solo si hay globalIndex válido o position válido
                boolean shouldShowNumber = false;
                int displayNumber = 0;
                // A positive globalIndex wins. Otherwise the row shows position + 1, so
                // globalIndex 12 shows 12 and position 0 with no globalIndex shows 1. A negative
                // position with no globalIndex hides the number.
                if (item.getGlobalIndex() > 0) {
                    displayNumber = item.getGlobalIndex();
                    shouldShowNumber = true;
                } else if (position >= 0) {
                    displayNumber = position + 1;
                    shouldShowNumber = displayNumber > 0;
                }
                // Hidden numbers also get empty text, so a recycled holder never keeps an old
                // number.
                if (shouldShowNumber && displayNumber > 0) {
                    this.numberText.setText(String.valueOf(displayNumber));
                    this.numberText.setVisibility(View.VISIBLE);
                } else {
                    this.numberText.setText("");
                    this.numberText.setVisibility(View.GONE);
                }
            } else {
                // Outside series lists the number is always cleared and hidden.
                this.numberText.setText("");
                this.numberText.setVisibility(View.GONE);
            }
        }
        
        if (this.icon != null) {
            android.view.ViewGroup.LayoutParams layoutParams = this.icon.getLayoutParams();
            // logoMaxSizeDp is converted to pixels once and used for both width and height, which
            // makes the logo box square.
            int iconSizePx = ChannelAdapter.dpToPx(logoMaxSizeDp, this.itemView);
            
            // ✅ Aplicar el mismo tamaño fijo al ancho y alto del ImageView
            if (layoutParams != null) {
                layoutParams.width = iconSizePx;
                layoutParams.height = iconSizePx;
                this.icon.setLayoutParams(layoutParams);
            }
            
            // ✅ Ajustar la imagen sin deformarla (FIT_CENTER)
            this.icon.setAdjustViewBounds(true);
            this.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.icon.requestLayout();
        }
        
        // Ajustar el tamaño del card solo si card_sizeDp > 0
        if (card_sizeDp > 0) {
            // Intentar buscar cardChannel por ID
            View card = this.itemView.findViewById(R.id.cardChannel);
            // Fallback order: first the view with id cardChannel is resized. If it is absent, the
            // icon's parent is resized and scaled instead. If neither exists, nothing changes.
            if (card != null) {
                int cardSizePx = ChannelAdapter.dpToPx(card_sizeDp, this.itemView);
                
                // ✅ Establecer el tamaño calculado como LayoutParams
                ViewGroup.LayoutParams cardLayoutParams = card.getLayoutParams();
                if (cardLayoutParams != null) {
                    cardLayoutParams.width = cardSizePx;
                    cardLayoutParams.height = cardSizePx;
                    card.setLayoutParams(cardLayoutParams);
                }
                
                // Only a MaterialCardView has its compat padding, corner-overlap inset and content
                // padding removed and its stroke set to 1 dp, so the logo fills the card.
                if (card instanceof com.google.android.material.card.MaterialCardView) {
                    com.google.android.material.card.MaterialCardView materialCard = (com.google.android.material.card.MaterialCardView) card;
                    // ✅ Eliminar espacios entre el logo y los bordes del card
                    // Desactivar el padding interno del card para que el logo ocupe todo el espacio disponible
                    materialCard.setUseCompatPadding(false);
                    materialCard.setPreventCornerOverlap(false);
                    // Establecer padding del contenido del card en 0 para eliminar espacios internos
                    materialCard.setContentPadding(0, 0, 0, 0);
                    // Reducir el stroke width también para minimizar el espacio visual
                    materialCard.setStrokeWidth(ChannelAdapter.dpToPx(1, this.itemView));
                }
                
                // Minimum sizes are set to zero so they cannot keep the card larger than
                // cardSizePx.
                card.setMinimumWidth(0);
                card.setMinimumHeight(0);
                card.requestLayout();
            } else if (this.icon != null) {
                // ✅ Si no se encuentra cardChannel por ID, usar el parent del ImageView
                View iconParent = (View) this.icon.getParent();
                if (iconParent != null) {
                    // Aplicar transformaciones directamente al parent
                    iconParent.setScaleX(0.92f);
                    iconParent.setScaleY(0.92f);
                    ViewGroup.LayoutParams layoutParams = iconParent.getLayoutParams();
                    if (layoutParams != null) {
                        int cardSizePx = ChannelAdapter.dpToPx(card_sizeDp, this.itemView);
                        layoutParams.height = cardSizePx;
                        layoutParams.width = cardSizePx;
                        iconParent.setLayoutParams(layoutParams);
                    }
                    iconParent.setMinimumWidth(0);
                    iconParent.setMinimumHeight(0);
                    iconParent.requestLayout();
                }
            }
        }
        
        if (this.icon != null) {
            // dontTransform stops Glide from cropping or resizing the logo, which leaves fitting
            // to the FIT_CENTER scale type set above.
            Glide.with(this.itemView.getContext())
                .load(item.getIcono())
                .dontTransform()
                .into(this.icon);
        }
        
        // Asegurar que el item sea focusable y clickeable en TV
        this.itemView.setFocusable(true);
        // The row is focusable for D-pad navigation but not in touch mode, so a touch goes
        // straight to the click.
        this.itemView.setFocusableInTouchMode(false);
        this.itemView.setOnClickListener(new ChannelItemClickListener(this, itemCallback, 0));
        this.itemView.setOnClickListener(new ChannelItemClickListener(this, itemCallback, 1));
        
        // The long-click listener is added only when an options callback is given. It receives
        // only this holder.
        if (optionsCallback != null) {
            this.itemView.setOnLongClickListener(new ChannelLongClickListener(this));
        }
    }

    /**
     * The three child views are looked up once. Any of them may be null, and bind handles that.
     */
    public ChannelViewHolder(ChannelAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameText = itemView.findViewById(R.id.textViewChannelName);
        icon = itemView.findViewById(R.id.imageViewChannelIcon);
        numberText = itemView.findViewById(R.id.textViewChannelNumber);
    }
}
