/*
 * Builds a four-column leanback grid of size values, each of which hands its clicks to
 * ClickListener. Below the grid it lists the "data" entries read straight from an XML prefs file
 * in the app's data directory. All of the work happens in onCreateView, which inflates its own
 * layout. The file step is skipped when the file is absent.
 */
package app.feedback

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Xml
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.VerticalGridView
import app.adapter.ClickListener
import com.elmeren.traveler.App
import com.google.heatvodultra.R
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import org.xmlpull.v1.XmlPullParser
import ui.BaseFragment

class ConfigFragment : BaseFragment() {
	lateinit var vgv: VerticalGridView
	private var md5Text: TextView? = null
	/**
	 * The path is resolved against the app's dataDir, and the file is parsed as raw XML rather
	 * than read through SharedPreferences.
	 */
	private val configPath = "shared_prefs/traveler_cfg_data.xml"
	
	override fun initData() {
	}
	
	override fun initViews(view: View) {
	}
	
	/**
	 * onCreateView below inflates R.layout.fragment_test itself and never uses this value.
	 */
	override fun getLayoutId(): Int {
		return 0
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
	                          savedInstanceState: Bundle?): View? {
		requireActivity().window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		val inflate = inflater.inflate(R.layout.fragment_test, container, false)
		vgv = inflate.findViewById(R.id.vgv_fragment_test)
		
		md5Text = inflate.findViewById(R.id.tv_md5)
		
		vgv.setNumColumns(4)
		vgv.setVerticalSpacing(30)
		vgv.setHorizontalSpacing(30)
		val adapter = ArrayObjectAdapter(ItemPresenter())
		
		// Steps of 0.5 are exact in binary, so this loop adds nine Float values, 0.5 through 4.5,
		// and stops at 5.0. The Int loop then adds 5 through 13, so labels read "0.5M" … "4.5M"
		// and then "5M" … "13M".
		val inck = 0.5f
		var min = 0.5f
		
		while (min < 5F) {
			adapter.add(min)
			min += inck
		}
		
		for (i in 5..13) {
			adapter.add(i)
		}
		
		val rowAdapter = ItemBridgeAdapter(adapter)
		vgv.setAdapter(rowAdapter)
		
		FocusHighlightHelper.setupBrowseItemFocusHighlight(rowAdapter, FocusHighlight.ZOOM_FACTOR_LARGE, false)
		
		// Queues the runnable on the grid's message queue, so it runs after the current layout
		// pass.
		vgv.post(androidx.activity.b_2(26, this))
		
		val dataDir = App.AppContextHolder.getContext().dataDir
		val file = File(dataDir, configPath)
		// isFile is already false for a missing file. When the file is missing, md5Text is left as
		// the layout set it.
		if (file.isFile && file.exists()) {
			val dataPares = mutableListOf<Pair<String, String>>()
			var fis: InputStream? = null
			try {
				// 创建FileInputStream对象
				fis = FileInputStream(file)
				
				// 创建XmlPullParser对象
				val parser = Xml.newPullParser()
				parser.setInput(fis, "UTF-8")
				
				// These two carry state across parser events: a string START_TAG records the key
				// and clears text, TEXT stores the content, and the END_TAG pairs them. So an
				// empty <string name="data_x"/> yields "".
				var tmpKey = ""
				var text: String? = ""
				// 解析XML文件
				var eventType = parser.eventType
				while (eventType != XmlPullParser.END_DOCUMENT) {
					when (eventType) {
						XmlPullParser.START_TAG -> {
							if (parser.name == "string") {
								tmpKey = parser.getAttributeValue(null, "name")
								text = ""
							}
						}
						
						XmlPullParser.TEXT -> {
							text = parser.text
						}
						
						XmlPullParser.END_TAG -> {
							// For example, <string name="data_b">x</string> adds ("data_b", "x"),
							// while keys not starting with "data" are dropped.
							if ("string" == parser.name && tmpKey.startsWith("data")) {
								dataPares.add(Pair(tmpKey, text.toString()))
							}
						}
					}
					eventType = parser.next()
				}
			} catch (e: IOException) {
				e.printStackTrace()
			} finally {
				try {
					fis?.close()
				} catch (e: IOException) {
					e.printStackTrace()
				}
			}
			val stringBuilder = StringBuilder()
			// The sort uses plain string order of the keys, so "data_10" sorts before "data_2".
			if (dataPares.size > 1) {
				dataPares.sortWith(KeyComparator<Nothing?>())
			}
			for (dataPare in dataPares) {
				// replace strips every "data_" in the key. For example, ("data_b", "x") renders as
				// "b:\tx\n".
				stringBuilder.append(dataPare.first.replace("data_", ""))
					.append(":\t")
					.append(dataPare.second)
					.append("\n")
			}
			md5Text!!.text = stringBuilder.toString()
		}
		return inflate
	}
	
	/**
	 * Binds each Float or Int value to item_fragment_test, with an "M" suffix, and gives the row
	 * ClickListener(2, item, this fragment).
	 */
	inner class ItemPresenter : Presenter() {
		override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
			val itemView = LayoutInflater.from(this@ConfigFragment.activity).inflate(R.layout.item_fragment_test, null)
			return Presenter.ViewHolder(itemView)
		}
		
		override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
			val itemView = viewHolder.view
			val textView = itemView.findViewById<TextView>(R.id.tv_fragment_test)
			textView.text = "${item}M"
			itemView.setOnClickListener(ClickListener(2, item, this@ConfigFragment))
		}
		
		override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
		}
	}
}
