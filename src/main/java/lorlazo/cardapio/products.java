/*
 * Lets the user pick a product of one group and set its quantity and observation for an order.
 * activity_create loads the layouts and reads the hint word list that fits the group. When
 * _editingitem is set it fills the fields from that item, and it then starts the resumable product
 * download. A tapped row stores its product map in _produto, and the hint panel filters the word
 * list as the search text changes. Confirm validates the entries, builds or updates a productitem,
 * hands it to main and finishes.
 */
package lorlazo.cardapio;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example3.customlistview;

public class products extends Activity {
	public static products mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "lorlazo.cardapio", "lorlazo.cardapio.products");
			processBA.loadHtSubs(this.getClass());
		}
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		BA.handler.postDelayed(new WaitForLayout(), 5);
	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "lorlazo.cardapio", "lorlazo.cardapio.products");
		processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
		_activity = new ActivityWrapper(activityBA, "activity");
		initializeGlobals();
		BA.LogInfo("** Activity (products) Create, isFirst = " + isFirst + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	public static Class<?> getObject() {
		return products.class;
	}

public Common __c = null;
/**
 * Sent to the server as GroupID and compared with main._dishfilter to choose the hint list.
 */
public static String _groupid = "";
/**
 * Non-null means an existing item is changed in place and confirm calls SaveProduct; null means a
 * new item and AddProduct.
 */
public static productitem _editingitem = null;
public customlistview _cv_produtos = null;
public customlistview _cv_sugestoes = null;
public LabelWrapper _lb_produto_nome = null;
public LabelWrapper _lb_produto_preco = null;
public LabelWrapper _lb_selecionado = null;
public b4xfloattextfield _et_quantidade = null;
public b4xfloattextfield _et_observacao = null;
public b4xfloattextfield _et_busca = null;
public B4XViewWrapper _pn_busca = null;
public Map _produto = null;
public List _sugestoes = null;

public static String  _process_globals() throws Exception{
_groupid = "";
_editingitem = null;
return "";
}
public static String  _globals() throws Exception{
// The Map is created but not initialized, so IsInitialized stays false until a row is tapped;
// confirm relies on this.
mostCurrent._produto = new Map();
mostCurrent._sugestoes = new List();
return "";
}
public static String  _activity_create(boolean _firstrun) throws Exception{
mostCurrent._activity.LoadLayout("products",mostCurrent.activityBA);
mostCurrent._pn_busca.LoadLayout("searchtemplate",mostCurrent.activityBA);
mostCurrent._pn_busca.setVisible(false);
mostCurrent._et_quantidade._settext("1");
// the hints of the screen's category
String _arquivo = "wordListBeverages.txt";
// Only a group equal to the dish filter gets the dish hints; any other group, including an empty
// one, gets the beverage hints.
if (_groupid.equals(main._dishfilter)) { 
_arquivo = "wordListDishes.txt";
 };
// Initialized first so that the list is empty but usable when the file is missing.
mostCurrent._sugestoes.Initialize();
if (File.Exists(File.getDirInternal(),_arquivo)) { 
mostCurrent._sugestoes = File.ReadList(File.getDirInternal(),_arquivo);
 };
if (_editingitem != null) { 
mostCurrent._lb_selecionado.setText(BA.ObjectToCharSequence(_editingitem.itemDescription));
mostCurrent._et_quantidade._settext(BA.NumberToString(_editingitem.itemQuantity));
mostCurrent._et_observacao._settext(_editingitem.itemObservation);
 };
_loadproducts();
return "";
}
public static void  _loadproducts() throws Exception{
// parent is null; the steps reach the screen through the static mostCurrent.
ResumableSub_LoadProducts rsub = new ResumableSub_LoadProducts(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_LoadProducts extends BA.ResumableSub {
public ResumableSub_LoadProducts(products parent) {
this.parent = parent;
}
products parent;
httpjob _j = null;
List _list1 = null;
Map _item = null;
B4XViewWrapper _p = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // State 0 sends the request and waits for jobdone, state 5 takes the finished job from the
    // resume arguments, state 1 branches on success, state 2 fills the list, and -1 ends the loop.
    while (true) {
        switch (state) {
            case -1:
break;

case 0:
this.state = 1;
_j = new httpjob();
_j._initialize(processBA,"",products.getObject());
// The address joins host, port, folder and /PRODUCT/GET; the group goes as the GroupID parameter.
_j._download2("http://"+main._serverip+":"+BA.NumberToString(main._serverport)+main._serverfolder+"/PRODUCT/GET",new String[]{"GroupID",_groupid});
Common.WaitFor("jobdone", processBA, this, _j);
// WaitFor only registers the wait; setting state 5 makes the next resume, called with the job,
// continue at the right step.
this.state = 5;
break;

case 5:
this.state = 1;
_j = (httpjob) result[0];
continue;

case 1:
this.state = -1;
if (_j._success) { 
this.state = 2;
continue;
}
// On failure the job's error message is shown and the list is left as it was.
Common.ToastMessageShow(BA.ObjectToCharSequence("Error: "+_j._errormessage),false);
_j._release();
continue;

case 2:
this.state = -1;
JSONParser _parser = new JSONParser();
_parser.Initialize(_j._getstring());
_list1 = _parser.NextArray();
// Cleared first so that a reload does not append duplicate rows.
mostCurrent._cv_produtos._clear();
for (int _i = 0;_i < _list1.getSize();_i++) {
// Each array element is a JSON object, wrapped so that its fields can be read with Get.
_item = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _list1.Get(_i));
_p = B4XViewWrapper.XUI.CreatePanel(processBA,"");
_p.SetLayoutAnimated(0,0,0,mostCurrent._cv_produtos._asview().getWidth(),Common.DipToCurrent(50));
// The product map is the row's value and comes back in _cv_produtos_itemclick.
mostCurrent._cv_produtos._add(_p,_item.getObject());
// Loading the row layout rebinds _lb_produto_nome and _lb_produto_preco to this row's labels, so
// the next two lines write into the new row.
_p.LoadLayout("item_produto",mostCurrent.activityBA);
mostCurrent._lb_produto_nome.setText(BA.ObjectToCharSequence(_item.Get("pro_descricao")));
// The label's tag is a template whose [.1.] is replaced by the price with two decimals; comma and
// dot are then swapped through @, so 1234.5 becomes 1,234.50 and then 1.234,50.
mostCurrent._lb_produto_preco.setText(BA.ObjectToCharSequence((""+BA.ObjectToString(mostCurrent._lb_produto_preco.getTag())).replace("[.1.]",Common.NumberFormat2(BA.ObjectToNumber(_item.Get("preco")),1,2,2,true).replace(",","@").replace(".",",").replace("@","."))));
}
_j._release();
continue;

default:
continue;
            }
        return;
        }
    }
}
public static String  _cv_produtos_itemclick(int _index,Object _value) throws Exception{
mostCurrent._produto = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _value);
mostCurrent._lb_selecionado.setText(BA.ObjectToCharSequence(mostCurrent._produto.Get("pro_descricao")));
return "";
}
public static String  _bt_sugestoes_click() throws Exception{
mostCurrent._et_busca._settext("");
// An empty filter matches every hint, since every string contains the empty string.
_filtrarsugestoes("");
mostCurrent._pn_busca.setVisible(true);
return "";
}
public static String  _et_busca_textchanged(String _old,String _new) throws Exception{
_filtrarsugestoes(_new);
return "";
}
public static String  _filtrarsugestoes(String _texto) throws Exception{
mostCurrent._cv_sugestoes._clear();
for (int _i = 0;_i < mostCurrent._sugestoes.getSize();_i++) {
String _sugestao = BA.ObjectToString(mostCurrent._sugestoes.Get(_i));
// Case-insensitive substring match: "sem" keeps "sem sal" and "sem cebola" but drops "bem
// passado".
if (_sugestao.toLowerCase().contains(_texto.toLowerCase())) { 
mostCurrent._cv_sugestoes._addtextitem(_sugestao,_sugestao);
 };
}
return "";
}
public static String  _cv_sugestoes_itemclick(int _index,Object _value) throws Exception{
String _obs = mostCurrent._et_observacao._gettext().trim();
// Picks are appended with a comma: "sem sal" plus "sem cebola" gives "sem sal, sem cebola", while
// an empty field gets just the pick.
mostCurrent._et_observacao._settext((_obs.equals("") ? "" : _obs+", ")+BA.ObjectToString(_value));
mostCurrent._pn_busca.setVisible(false);
return "";
}
public static String  _bt_confirmar_click() throws Exception{
// An edit may keep its product, so only a new item needs a tapped row.
if (_editingitem == null && Common.Not(mostCurrent._produto.IsInitialized())) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Escolha um produto"),false);
return "";
 };
String _quantidade = mostCurrent._et_quantidade._gettext();
// IsNumber runs first so that parseDouble never sees text; "0" and negative amounts are refused
// and the screen stays open.
if (Common.Not(Common.IsNumber(_quantidade)) || Double.parseDouble(_quantidade) <= 0) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Quantidade inválida"),false);
return "";
 };
productitem _item = _editingitem;
if (_item == null) { 
_item = new productitem();
// A new item gets the current time in milliseconds as its key; an edited item keeps its key.
_item.itemKey = DateTime.getNow();
 };
// Product fields change only when a row was tapped, so an edit without a new pick keeps the old
// product.
if (mostCurrent._produto.IsInitialized()) { 
_item.itemProductId = (int)(BA.ObjectToNumber(mostCurrent._produto.Get("id")));
_item.itemDescription = BA.ObjectToString(mostCurrent._produto.Get("pro_descricao"));
_item.itemGroupCode = BA.ObjectToString(mostCurrent._produto.Get("gru_codigo"));
_item.itemUnitValue = (float)(BA.ObjectToNumber(mostCurrent._produto.Get("preco")));
 };
_item.itemQuantity = (float)(Double.parseDouble(_quantidade));
_item.itemObservation = mostCurrent._et_observacao._gettext();
// The sub name follows the mode, and the delayed call delivers the item to main once main can run
// it.
Common.CallSubDelayed2(processBA,main.getObject(),(_editingitem == null) ? "AddProduct" : "SaveProduct",_item);
mostCurrent._activity.Finish();
return "";
}
}
