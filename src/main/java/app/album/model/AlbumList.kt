package app.album.model

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.dorbevo.sigma.album.api.data.Album
import com.dorbevo.sigma.camvault.R

/**
 * The album switcher's list: one row per album with its name and how many media it holds. It reads
 * the list it was given, so a change to that list shows after notifyDataSetChanged.
 */
class AlbumList(private val albums: List<Album>) : BaseAdapter() {

    override fun getCount(): Int = albums.size

    override fun getItem(position: Int): Album = albums[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
            ?: LayoutInflater.from(parent.context).inflate(R.layout.capa_item_all_album, parent, false)
        val album = albums[position]
        view.findViewById<TextView>(R.id.albumFolderNameTv).text = album.getDisplayName()
        view.findViewById<TextView>(R.id.albumFolderAmountTv).text = album.count.toString()
        return view
    }
}
