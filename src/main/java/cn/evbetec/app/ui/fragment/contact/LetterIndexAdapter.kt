/*
 * Shows an array of letter strings in a RecyclerView, inflating one item_letter_index row per
 * entry and putting the entry at that position into its text view. Replacing the array through
 * setLetters redraws every row.
 */
package cn.evbetec.app.ui.fragment.contact

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.evbetec.app.R

class LetterIndexAdapter : RecyclerView.Adapter<LetterIndexAdapter.LetterViewHolder>() {

    @JvmField
    var letters = arrayOf<String>()

    class LetterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvLetter: TextView = itemView.findViewById(R.id.mTvLetter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LetterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_letter_index, parent, false)
        return LetterViewHolder(view)
    }

    override fun onBindViewHolder(holder: LetterViewHolder, position: Int) {
        holder.tvLetter.text = letters[position]
    }

    override fun getItemCount(): Int {
        return letters.size
    }

    /**
     * Swaps in the whole array and calls notifyDataSetChanged, so every visible row rebinds. An
     * empty array leaves the list with no rows.
     */
    fun setLetters(letters: Array<String>) {
        this.letters = letters
        notifyDataSetChanged()
    }
}
