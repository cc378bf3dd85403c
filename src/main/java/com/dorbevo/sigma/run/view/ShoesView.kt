/*
 * Forwards each setter to one view of the shoes row inflated into this FrameLayout; the whole row
 * takes clicks, and the mark is shown through its selected state, not through text or visibility.
 */
package com.dorbevo.sigma.run.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.RecycleItemShoesBinding

/** One shoes row of the equipment list (epoxy2.ShoesViewModel): picture, name, second line and a selected mark. */
class ShoesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * With attachToRoot true, inflate returns this FrameLayout itself, so bind() and the
     * findViewById below both search beneath it.
     */
    private val binding = RecycleItemShoesBinding.bind(LayoutInflater.from(context).inflate(R.layout.recycle_item_shoes, this, true))
    private val selectedBox: View = findViewById(R.id.cb_box_right)

    init {
        // Full width and content height, so each row spans the list even without layout params
        // from the parent.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    fun setName(name: String) {
        binding.nameText.text = name
    }

    fun setSecond(second: String) {
        binding.secondText.text = second
    }

    fun setOnItemClickListener(listener: View.OnClickListener?) {
        // The listener goes on the whole row, so a tap anywhere selects it; passing null clears
        // it.
        setOnClickListener(listener)
    }

    fun setIsSelectedShoes(isSelectedShoes: Boolean) {
        selectedBox.isSelected = isSelectedShoes
    }

    fun setShoesImg(shoesImg: String?) {
        binding.picture.setImageURI(shoesImg)
    }
}
