/*
 * Shows friends and groups in one list with a single row layout. It keeps the last submitted full
 * list so that search can narrow the list without fetching again. submitContactsAndGroups must run
 * first: it rebuilds allItems, sorts it by each item's sort key and shows it. filter then reads
 * allItems and replaces only the displayed list, so an empty search brings every named item back.
 * convert fills the name and avatar for each row type, and setItemClickListener passes the tapped
 * item and its position to the caller's lambda.
 */
package cn.evbetec.app.ui.fragment.contact

import cn.evbetec.app.R
import cn.evbetec.app.other.loadAvatar
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import kotlin.comparisons.compareValues

class ContactAdapter : BaseMultiItemQuickAdapter<ContactItem, BaseViewHolder>() {

    /**
     * This is the full, unfiltered list. Calling filter before any submit finds nothing and shows
     * an empty list.
     */
    private var allItems = mutableListOf<ContactItem>()

    init {
        // Both types use one layout, so convert alone tells them apart. These ordinals must match
        // ContactItem.itemType.
        addItemType(ContactType.USER.ordinal, R.layout.item_contact)
        addItemType(ContactType.GROUP.ordinal, R.layout.item_contact)
    }

    override fun convert(holder: BaseViewHolder, item: ContactItem) {
        when (item.type) {
            ContactType.USER -> {
                // A USER item must carry userFriend, and a null one throws here.
                val userFriend = item.userFriend!!
                holder.setText(R.id.mTvName, userFriend.nickname)

                val userAvatar = userFriend.avatar
                val imageView = holder.getView<ShapeableImageView>(R.id.mIvAvatar)

                // An empty avatar string shows the bundled default image instead of loading one.
                if (userAvatar.isEmpty()) {
                    holder.setImageResource(R.id.mIvAvatar, R.drawable.default_avatar)
                } else {
                    imageView.loadAvatar(userAvatar)
                }
            }
            ContactType.GROUP -> {
                val group = item.group!!
                holder.setText(R.id.mTvName, group.groupname)

                val groupAvatar = group.avatar
                val imageView = holder.getView<ShapeableImageView>(R.id.mIvAvatar)

                if (groupAvatar.isEmpty()) {
                    holder.setImageResource(R.id.mIvAvatar, R.drawable.default_avatar)
                } else {
                    imageView.loadAvatar(groupAvatar)
                }
            }
        }
    }
    fun filter(searchText: String) {
        // Filters the full list last submitted and shows the matches.
        val filteredList = allItems.filter {
            val name = when (it.type) {
                ContactType.USER -> it.userFriend?.nickname
                ContactType.GROUP -> it.group?.groupname
            }
            // The match is a case-insensitive substring test. Items with a null name are dropped,
            // and an empty searchText matches every named item.
            name?.contains(searchText, ignoreCase = true) == true
        }
        this.setList(filteredList)
    }

    private class ContactComparator : Comparator<ContactItem> {
        override fun compare(a: ContactItem, b: ContactItem): Int {
            // The keys are compared in plain string order, so uppercase sorts before lowercase:
            // "Zoe" comes before "amy".
            return compareValues(a.getSortKey(), b.getSortKey())
        }
    }

    fun submitContactsAndGroups(contacts: List<ContactItem>, groups: List<ContactItem>) {
        allItems = mutableListOf()
        allItems.addAll(contacts)
        allItems.addAll(groups)

        // Sorting is skipped for zero or one item, since the order cannot change.
        if (allItems.size > 1) {
            allItems.sortWith(ContactComparator())
        }

        setList(allItems)
    }
    fun setItemClickListener(listener: (ContactItem, Int) -> Unit) {
        // This replaces any item click listener set earlier on this adapter.
        this.setOnItemClickListener { _, _, position ->
            getItem(position)?.let { contactItem ->
                listener(contactItem, position)
            }
        }
    }}
