/*
 * Models one row of a multi-type list: MultiItemEntity's itemType picks the row kind, while type
 * and the matching lists or entry fields hold the row's data. The companion invoke lets callers
 * write ExploreBean(itemType, type) while the class keeps its single no-argument constructor.
 */
package com.zalvavia.meizuo.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

// One declared constructor only: fastjson 1.2.83 finds no default constructor in a Kotlin class that has more.
class ExploreBean : MultiItemEntity {
    /**
     * Defaults to 0 until it is set, either by invoke or directly.
     */
    override var itemType: Int = 0
    var type: String? = null
    var itemListJingxuan: MutableList<ExploreAllBean.InfoBean.ListJingxuanBean> = ArrayList()
    var itemListCircle: MutableList<ExploreAllBean.InfoBean.ListCircleBean> = ArrayList()
    var itemListUser: MutableList<ExploreAllBean.InfoBean.ListUserBean> = ArrayList()
    var id: String? = null
    var userName: String? = null
    var userAvar: String? = null
    var fAddtime: String? = null
    var title: String? = null
    @JvmField
    var isLike: String? = null
    @JvmField
    var isStore: String? = null
    /**
     * This list starts empty rather than null, so it can be read before any value is assigned.
     */
    var imgurlList: List<String> = ArrayList()

    companion object {
        operator fun invoke(itemType: Int, type: String): ExploreBean {
            val bean = ExploreBean()
            bean.itemType = itemType
            bean.type = type
            return bean
        }
    }
}
