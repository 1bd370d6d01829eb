/*
 * Shows one store product for adding or editing, and puts it on or takes it off sale. The Intent
 * extra under the key held in from picks the mode: ADD starts with an empty form and a barcode
 * entry, while the other modes read goodsId, fetch the product and fill the form in refreshUi. The
 * region list and the ladder price list each end in a placeholder "+" row and are shared by
 * reference with their adapters; dialogs add, edit or delete rows before that placeholder. Saving
 * runs checkParams, then addOrEditGoodsToNet with parameters from buildParamsHttpRequester, and
 * chains setProductOffLineOrOnLine when setProduceOnLineOrOffine is 1. Each successful save or
 * status change opens GoodsListActivity on a tab and closes this screen.
 */
package com.tellerex.wineseller.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.app.base.BaseBean;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetWorkUtil;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.DialogUtil;
import com.core.framework.util.LogUtil;
import com.core.framework.util.ParserUtils;
import com.umeng.analytics.MobclickAgent;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.adapter.ChooseAreaAdapter;
import com.tellerex.wineseller.adapter.LadderPricedapter;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.listener.OnImageClickListener;
import com.tellerex.wineseller.model.GoodsDetailBean;
import com.tellerex.wineseller.model.GoodsDetailStatus;
import com.tellerex.wineseller.model.LadderPriceBean;
import com.tellerex.wineseller.model.ProductInfoBean;
import com.tellerex.wineseller.model.RegionBean;
import com.tellerex.wineseller.model.enums.GoodsStatusEnum;
import com.tellerex.wineseller.util.ChooseAreaUtil;
import com.tellerex.wineseller.util.ChooseGoodsTypeUtil;
import com.tellerex.wineseller.util.ToastUtils;
import com.tellerex.wineseller.view.ReListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品详情界面
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, OnImageClickListener, ChooseAreaUtil.AerChooseLisenter, ChooseGoodsTypeUtil.ChooseGoodsTypeLisenter {


    @Bind(R.id.baseTitle_leftTv)
    TextView baseTitleLeftTv;
    @Bind(R.id.baseTitle_milddleTv)
    TextView baseTitleMilddleTv;

    @Bind(R.id.goodsPriceTV)
    TextView goodsPriceTV;
    @Bind(R.id.goodsPriceGuidTv)
    TextView goodsPriceGuidTv;
    @Bind(R.id.goodsCountTv)
    TextView goodsCountTv;
    @Bind(R.id.goodSortTv)
    TextView goodSortTv;
    @Bind(R.id.goodsSalesPromiotionTV)
    TextView goodsSalesPromiotionTV;
    @Bind(R.id.goodsDetailAreaLyout)
    ReListView goodsDetailAreaLyout;
    @Bind(R.id.goodsDetailLadderPriceLv)
    ReListView ladderPriceLv;//阶梯价

    @Bind(R.id.salesPromiotionLayout)
    LinearLayout salesPromiotion;//销售标签
    @Bind(R.id.layoutSweep)
    LinearLayout layoutSweep;//添加商品时显示的条形码入口

    @Bind(R.id.noteLayout)
    RelativeLayout noteLayout;//未通过
    @Bind(R.id.goodsDetailNoteTV)
    TextView goodsDetailNoteTV;//未通过注释
    @Bind(R.id.rightSaveLogin)
    Button rightSaveLogin;//保存
    @Bind(R.id.leftStatueBtn)
    Button leftStatueBtn;//下架或上架按钮

    @Bind(R.id.edittextGoodCode)
    TextView edittextGoodCode;//商品条形码
    @Bind(R.id.edittextGoodsName)
    TextView edittextGoodsName;//商品名称
    @Bind(R.id.edittextGoodsPrice)
    EditText edittextGoodsPrice;//商品报价
    @Bind(R.id.edittextGoodsPriceGuid)
    EditText edittextGoodsPriceGuid;//零售价
    @Bind(R.id.edittextGoodsCount)
    EditText edittextGoodsCount;//库存
    @Bind(R.id.edittextGoodsPolicy)
    EditText edittextGoodsPolicy;//商品策略
    @Bind(R.id.edittextGoodsPolicyDes)
    EditText edittextGoodsPolicyDes;//商品策略描述
    @Bind(R.id.edittextGoodsSort)
    EditText edittextGoodsSort;//排序

    @Bind(R.id.codeImage)
    ImageView codeImage;//扫码按钮

    /**
     * Used only as the extras key; its value is compared against the GoodsStatusEnum names in
     * initViewsAndEvents.
     */
    private String from = "from";//页面状态在Intent中的key

    /**
     * onActivityResult handles both codes the same way; only REQUESTCODE_SWEEP is passed to
     * startActivityForResult in this class.
     */
    public final static int REQUESTCODE_SWEEP = 1;//扫码返回状态
    public final static int REQUESTCODE_SCAN = 2;//条形码返回状态

    /**
     * Loaded from R.array.goods_statue. buildParamsHttpRequester and refreshUi treat indexes 0 to
     * 3 as none, discount, new and best-selling, so the array has to keep that order.
     */
    private String[] goodsTypeList;//商品标签集合
    /**
     * -1 means nothing has been chosen; buildParamsHttpRequester then sends none of the three flag
     * parameters.
     */
    private int goodsTypeSelected = -1;//选择的商品标签
    private Dialog mDelectDialog;
    private Dialog mLadderDeleteDialog;


    private ChooseGoodsTypeUtil chooseGoodsTypeUtil;
    private ChooseAreaUtil chooseAreaUtil;
    private ChooseAreaAdapter chooseAreaAdapter;//区域适配器
    private LadderPricedapter ladderPricedapter;//阶梯价适配器
    private List<RegionBean> regionInfoList;//区域列表
    private List<LadderPriceBean> ladderPriceList;//阶梯价列表
    /**
     * Index of the region row clicked last; getRegionData compares it with the last index to
     * decide whether the chosen region is a new row.
     */
    private int currentItem = -1;//点击区域位置
    private String goodsId;//商品Id
    /**
     * Set from a search or scan result and sent as product_id only when adding.
     */
    private String productId;//商品从扫码返回的productId
    /**
     * Set only in ADD mode. It selects the add URL and the product_id parameter instead of the
     * edit URL and id, and makes the barcode required in checkParams.
     */
    private boolean isAdd = false;//true，添加操作,false编辑操作
    /**
     * Stays null in ADD mode and until the detail request succeeds; the name field opens product
     * search only while it is null.
     */
    private GoodsDetailBean goodInfoBean;
    private Dialog mLadderPriceDialog;
    /**
     * Written by checkParams just before addOrEditGoodsToNet and read by buildParamsHttpRequester,
     * so they hold the values of the latest submission that passed the checks.
     */
    private String final_price, sort_order, stock_qty, sub_title, sub_description, market_price;//所有和网络交互所需要用到的参数
    /**
     * Set by leftStatueBtn; 保存 sets it back to 0, so only the 上架 button's own save also
     * sends the online request.
     */
    private int setProduceOnLineOrOffine = 0;//0 下架,1上架

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName = "商品详情";

        // Labels go through Html.fromHtml, so markup in these string resources is displayed
        // formatted rather than as literal text.
        goodsPriceTV.setText(Html.fromHtml(getResources().getString(R.string.goods_detail_goods_price)));
        goodsPriceGuidTv.setText(Html.fromHtml(getResources().getString(R.string.goods_detail_goods_price_guid)));
        goodsCountTv.setText(Html.fromHtml(getResources().getString(R.string.goods_detail_goods_count)));
        goodsPriceTV.setText(Html.fromHtml(getResources().getString(R.string.goods_detail_goods_price)));
        goodSortTv.setText(Html.fromHtml(getResources().getString(R.string.goods_detail_goods_sort)));

        // The lists are created once here and handed to both adapters. Later code changes them in
        // place, so replacing them with new list objects would also require resetting the
        // adapters.
        regionInfoList = new ArrayList<RegionBean>();
        ladderPriceList = new ArrayList<LadderPriceBean>();
        goodsTypeList = getResources().getStringArray(R.array.goods_statue);//设置商品标签

        // getExtras() must be non-null, so the starting Intent has to carry extras. A from value
        // that matches none of the five names leaves the form empty, with no placeholder rows
        // added and nothing fetched.
        if (GoodsStatusEnum.ADD.toString().equals(getIntent().getExtras().getString(from))) {//添加商品
            baseTitleMilddleTv.setText("添加商品");
            layoutSweep.setVisibility(View.VISIBLE);
            // ADD mode adds the "+" placeholder rows at once because no server data will arrive;
            // the other modes add them in refreshUi after the fetched rows.
            initRegionList();//初始化区域列表
            initLadderList();
            isAdd = true;
        } else if (GoodsStatusEnum.PUTAWAY.toString().equals(getIntent().getExtras().getString(from))) {//已上架
            goodsId = getIntent().getExtras().getString("goodsId");
            baseTitleMilddleTv.setText("已上架");
            // Only PUTAWAY and SOLDOUT show leftStatueBtn, and onClick later reads its text, 下架 or
            // 上架, to choose the action.
            leftStatueBtn.setVisibility(View.VISIBLE);
            leftStatueBtn.setText("下架");
            getGoodsDetailData();
        } else if (GoodsStatusEnum.CHECK.toString().equals(getIntent().getExtras().getString(from))) {//审核中
            goodsId = getIntent().getExtras().getString("goodsId");
            baseTitleMilddleTv.setText("审核中");
            getGoodsDetailData();
        } else if (GoodsStatusEnum.NOPAST.toString().equals(getIntent().getExtras().getString(from))) {//未通过
            goodsId = getIntent().getExtras().getString("goodsId");
            baseTitleMilddleTv.setText("未通过");
            noteLayout.setVisibility(View.VISIBLE);
            getGoodsDetailData();
        } else if (GoodsStatusEnum.SOLDOUT.toString().equals(getIntent().getExtras().getString(from))) {//已下架
            goodsId = getIntent().getExtras().getString("goodsId");
            baseTitleMilddleTv.setText("已下架");
            leftStatueBtn.setVisibility(View.VISIBLE);
            leftStatueBtn.setText("上架");
            getGoodsDetailData();
        }
        LogUtil.log("goodsId:" + goodsId);
        baseTitleLeftTv.setOnClickListener(this);
        edittextGoodsName.setOnClickListener(this);
        codeImage.setOnClickListener(this);
        layoutSweep.setOnClickListener(this);
        salesPromiotion.setOnClickListener(this);
        rightSaveLogin.setOnClickListener(this);
        leftStatueBtn.setOnClickListener(this);
        // The adapters are built last, over the lists prepared above; refreshUi and the dialogs
        // update them through these same list objects.
        initRegionAdapter();
        intiLadderPrice();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true subscribes this screen to the event bus, which onEventComming relies on
        // to receive search results.
        return true;
    }

    //接收商品名从扫码界面返回
    @Override
    protected void onEventComming(EventBusCenter<?> eventCenter) {
        // Fills the barcode and name fields from a product chosen on the search screen and keeps
        // its product_id for an add request. If the data is not a ProductInfoBean, the cast throws
        // and the catch leaves the form unchanged.
        try {
            if (eventCenter != null) {
                if (eventCenter.getEventCode() == SearchProductListActivity.MSG_SEARCH) {
                    ProductInfoBean info = (ProductInfoBean) eventCenter.getData();
                    productId = info.product_id;
                    String goodsName = info.product_name;
                    String code = info.sku;
                    LogUtil.log("当前是扫码操作--商品名称：>>>>" + goodsName);
                    LogUtil.log("条码：>>>>" + code);
                    edittextGoodCode.setText(code);
                    edittextGoodsName.setText(goodsName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //从商品搜索界面返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a back press, leave the form unchanged. The extras
        // goodsId, goodsName and code supply the product id, name and barcode; a null Intent makes
        // the read throw, and the catch swallows it.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODE_SWEEP || requestCode == REQUESTCODE_SCAN) {
                try {
                    productId = data.getStringExtra("goodsId");
                    String goodsName = data.getStringExtra("goodsName");
                    String code = data.getStringExtra("code");
                    LogUtil.log("当前是条形码操作--商品名称：>>>>" + goodsName);
                    LogUtil.log("条码：>>>>" + code);
                    edittextGoodCode.setText(code);
                    edittextGoodsName.setText(goodsName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 初始化区域列表
     */
    private void initRegionList() {
        // Appends the empty RegionBean that the list shows as its trailing "+" row; the item click
        // handler treats the last index as this placeholder.
        RegionBean region = new RegionBean();
        regionInfoList.add(region);
    }

    /**
     * 初始化阶梯价列表
     */

    private void initLadderList() {
        // Appends the empty ladder row that acts as the "+" entry; buildParamsHttpRequester skips
        // it by stopping before the last index.
        LadderPriceBean bean = new LadderPriceBean();
        ladderPriceList.add(bean);
    }

    /**
     * 初始话区域的adapter
     */
    private void initRegionAdapter() {
        chooseAreaAdapter = new ChooseAreaAdapter(this, regionInfoList, this);
        goodsDetailAreaLyout.setAdapter(chooseAreaAdapter);
        goodsDetailAreaLyout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The area picker is created on the first click and then reused; the activity,
                    // passed as its listener, receives choices in getRegionData.
                    if (chooseAreaUtil == null) {
                        LogUtil.log("初始化省市区数据-->>>加载对话框");
                        chooseAreaUtil = new ChooseAreaUtil(GoodsDetailActivity.this, GoodsDetailActivity.this);
                    }
                    // Any row except the last is an existing region, so the picker opens preset to
                    // that region.
                    if (i != regionInfoList.size() - 1) {//点击某一项时,回显
                        chooseAreaUtil.setSelectedRegion(regionInfoList.get(i));
                        chooseAreaUtil.show();
                    } else {

                        // The count includes the placeholder, so size 11 means 10 real regions:
                        // with 10 chosen, tapping "+" shows the limit toast instead of opening the
                        // picker.
                        if (regionInfoList.size() > 10) {//点击最后一项,点击+,新增
                            ToastUtils.show(GoodsDetailActivity.this, "最多支持10个区域选择");
                        } else {
                            chooseAreaUtil.setSelectedRegion(null);
                            chooseAreaUtil.show();
                        }
                    }
                    // Recorded even when the limit toast was shown; getRegionData reads it once
                    // the picker reports a choice.
                    currentItem = i;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始阶梯价的adapter
     */
    private void intiLadderPrice() {
        ladderPricedapter = new LadderPricedapter(this, ladderPriceList, this);
        ladderPriceLv.setAdapter(ladderPricedapter);

        ladderPriceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Rows before the last are existing ladder prices and open the dialog filled
                    // with their values.
                    if (i != ladderPriceList.size() - 1) {//点击已有项，进行编辑   点击最后的+，进行添加
                        if (ladderPriceList.get(i) != null) {
                            showLadderDialog(ladderPriceList.get(i));//设置数据，回显
                        }
                    } else {
                        // Counting the placeholder, size 4 means three real ladder rows, so a
                        // fourth cannot be added.
                        if (ladderPriceList.size() > 3) {//点击+，进行添加
                            ToastUtils.show(GoodsDetailActivity.this, "最多支持3个阶梯价范围");
                        } else {
                            showLadderDialog(null);//设置为null，不回显。直接输出新增内容
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            // Opens product search for a result under REQUESTCODE_SWEEP, which onActivityResult
            // handles, and records an analytics event.
            case R.id.layoutSweep://条形码添加
                Intent intent = new Intent(this, SearchProductListActivity.class);
                startActivityForResult(intent, REQUESTCODE_SWEEP);
                MobclickAgent.onEvent(GoodsDetailActivity.this, "goods_06");
                break;
            case R.id.codeImage:
                // Started with startActivity, so its outcome does not come back through
                // onActivityResult.
                Intent scanIntent = new Intent(this, ScanActivity.class);
                startActivity(scanIntent);
                break;
            case R.id.edittextGoodsName://输入条形码
                // In edit modes the name comes from the server and cannot be replaced by a search;
                // the analytics event is still recorded on every click.
                if (goodInfoBean == null) {
                    Intent inputIntent = new Intent(this, SearchProductListActivity.class).putExtra("searchType", "1");
                    startActivityForResult(inputIntent, REQUESTCODE_SWEEP);
                }
                MobclickAgent.onEvent(GoodsDetailActivity.this, "goods_07");
                break;
            case R.id.salesPromiotionLayout://选择商品标签
                // The tag picker is created once with goodsTypeList and reports the chosen index
                // through getGoodsTypeData.
                if (chooseGoodsTypeUtil == null) {
                    chooseGoodsTypeUtil = new ChooseGoodsTypeUtil(this, this, goodsTypeList);
                    chooseGoodsTypeUtil.show();
                } else {
                    chooseGoodsTypeUtil.show();
                }
                break;
            case R.id.leftStatueBtn:
                // Taking the product off sale sends the status request at once without saving any
                // edits. Putting it on sale first validates and saves, and addOrEditGoodsToNet
                // then chains the online request because the flag is 1.
                if ("下架".equals(leftStatueBtn.getText().toString())) {//下架
                    setProduceOnLineOrOffine = 0;
                    setProductOffLineOrOnLine();//设置上架或下架
                } else if ("上架".equals(leftStatueBtn.getText().toString())) {//上架
                    setProduceOnLineOrOffine = 1;
                    checkParams();
                }
                break;
            case R.id.rightSaveLogin://提交
                // Resetting the flag to 0 makes a plain save stop after the save request instead
                // of also putting the product online.
                setProduceOnLineOrOffine = 0;
                checkParams();
                break;

            case R.id.baseTitle_leftTv:
                finish();
                break;
        }
    }

    //选择商品标签
    @Override
    public void getGoodsTypeData(int states) {
        // Ignores the callback once the views have been unbound. states is used directly as an
        // index into goodsTypeList, so it must be within the array's range.
        if (goodsSalesPromiotionTV == null || goodsTypeList == null) {
            return;
        }
        if (goodsTypeList[states] != null) {
            goodsTypeSelected = states;
            goodsSalesPromiotionTV.setText(goodsTypeList[states]);
            LogUtil.log("选中的商品标签---->>>>" + goodsTypeSelected);
        }
    }

    /**
     * 选择市的回调方法
     */
    @Override
    public void getRegionData(RegionBean region) {
        if (region != null) {
            // Only a choice made from the "+" row adds a row, and it is inserted at index 0 so the
            // placeholder stays last. For an existing row nothing is inserted here; the adapter is
            // only refreshed. A null region changes nothing.
            if (currentItem == regionInfoList.size() - 1) {
                regionInfoList.add(0, region);//添加一个元素
                LogUtil.log("添加一个元素-->>>");
                chooseAreaAdapter.setRegionList(regionInfoList);//重设list
            }
            chooseAreaAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 区域点击item回调方法
     *
     * @param region 区域数据
     */
    @Override
    public void onItemClick(RegionBean region) {
        try {
            // With only the placeholder left there is nothing to delete, so the dialog opens only
            // when at least one real region exists.
            if (regionInfoList.size() > 1) {
                showDelectDialog(region);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 阶梯价点击item回调方法
     *
     * @param price 阶梯价数据
     */
    @Override
    public void onLadderItemClick(LadderPriceBean price) {
        try {
            // Same rule as for regions: the delete dialog needs at least one real ladder row
            // besides the placeholder.
            if (ladderPriceList.size() > 1) {
                showLadderDeleteDialog(price);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //检测必填参数
    private void checkParams() {
        // The checks run in this order and stop at the first empty field, showing one toast. The
        // barcode is required only when adding, and the policy and its description are optional
        // and may be sent empty.
        if (TextUtils.isEmpty(edittextGoodCode.getText().toString().trim()) && isAdd) {
            ToastUtils.show(GoodsDetailActivity.this, "条码不能为空");
        } else if (TextUtils.isEmpty(edittextGoodsName.getText().toString().trim())) {
            ToastUtils.show(GoodsDetailActivity.this, "商品名称不能为空");
        } else if (TextUtils.isEmpty(edittextGoodsPrice.getText().toString().trim())) {
            ToastUtils.show(GoodsDetailActivity.this, "商品报价不能为空");
        } else if (TextUtils.isEmpty(edittextGoodsPriceGuid.getText().toString().trim())) {
            ToastUtils.show(GoodsDetailActivity.this, "零售指导价不能为空");
        } else if (TextUtils.isEmpty(edittextGoodsSort.getText().toString().trim())) {
            ToastUtils.show(GoodsDetailActivity.this, "排序不能为空");
        } else if (TextUtils.isEmpty(edittextGoodsCount.getText().toString().trim())) {
            ToastUtils.show(GoodsDetailActivity.this, "库存不能为空");
        } else {
            // Trimmed values are copied into fields so that buildParamsHttpRequester, called
            // inside addOrEditGoodsToNet, sends exactly what passed the checks.
            final_price = edittextGoodsPrice.getText().toString().trim();
            market_price = edittextGoodsPriceGuid.getText().toString().trim();
            sort_order = edittextGoodsSort.getText().toString().trim();
            stock_qty = edittextGoodsCount.getText().toString().trim();
            sub_title = edittextGoodsPolicy.getText().toString().trim();
            sub_description = edittextGoodsPolicyDes.getText().toString().trim();
            addOrEditGoodsToNet();//添加或编辑商品信息
        }
    }

    /**
     * 根据操作是添加还是编辑，请求添加商品/编辑商品
     */
    private void addOrEditGoodsToNet() {
        // Without a network connection only a toast is shown and no request is made.
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            ToastUtils.showRes(this, R.string.network_not_connected);
        } else {
            showProgressDialog();
            String httpUrl;
            // isAdd alone selects the endpoint; buildParamsHttpRequester reads it again to choose
            // between sending product_id and id.
            if (isAdd) {
                httpUrl = AppUrls.getInstance().addStoreProductUrl;
            } else {
                httpUrl = AppUrls.getInstance().editStoreProductUrl;
            }
            NetworkWorker.getInstance().request(httpUrl, new NetworkWorker.ICallback() {
                @Override
                public void onSuccess(String code, JSONObject result) {
                    try {
                        hideProgressDialog();
                        // For a save started by the 上架 button, success moves straight on to the
                        // online request, which handles navigation; the save response is not
                        // parsed in that case.
                        if (setProduceOnLineOrOffine == 1) {//保存并上架
                            setProductOffLineOrOnLine();
                        } else {//保存
                            ToastUtils.show(GoodsDetailActivity.this, "保存成功");
                            // 跳转--商品列表
                            Intent intent = new Intent(GoodsDetailActivity.this, GoodsListActivity.class);
                            // The status in the response's info picks the GoodsListActivity tab:
                            // PUTAWAY 0, CHECK 1, NOPAST 2, SOLDOUT 3, and 1 for any other status
                            // or a missing info. For example, a response with status SOLDOUT opens
                            // tab 3.
                            BaseBean<GoodsDetailStatus> baseBean = ParserUtils.parseBaseBean(result.toString(), GoodsDetailStatus.class);
                            GoodsDetailStatus statusBean = baseBean.info;
                            if (statusBean != null) {
                                if (GoodsStatusEnum.CHECK.toString().equals(statusBean.status)) {
                                    intent.putExtra("childTab", 1);
                                } else if (GoodsStatusEnum.PUTAWAY.toString().equals(statusBean.status)) {
                                    intent.putExtra("childTab", 0);
                                } else if (GoodsStatusEnum.SOLDOUT.toString().equals(statusBean.status)) {
                                    intent.putExtra("childTab", 3);
                                } else if (GoodsStatusEnum.NOPAST.toString().equals(statusBean.status)) {
                                    intent.putExtra("childTab", 2);
                                } else {
                                    intent.putExtra("childTab", 1);
                                }
                            } else {
                                intent.putExtra("childTab", 1);
                            }

                            // finish runs after the list is started, so pressing back does not
                            // return to this saved form.
                            startActivity(intent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                    try {
                        hideProgressDialog();
                        ToastUtils.show(GoodsDetailActivity.this, erroMsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, buildParamsHttpRequester());
        }
    }

    /**
     * 封装网络请求参数
     */
    private HttpRequester buildParamsHttpRequester() {
        HttpRequester httpRequester = new HttpRequester();
        // Index -1, or any value outside 0 to 3, adds none of the three flags. Indexes 1 to 3 each
        // set exactly one flag to 1, and 0 sends all three as 0.
        switch (goodsTypeSelected) {
            case 0://无选择
                httpRequester.params.put("is_discount", "0");
                httpRequester.params.put("is_new", "0");
                httpRequester.params.put("is_best_sold", "0");
                break;
            case 1://优惠
                httpRequester.params.put("is_discount", "1");
                httpRequester.params.put("is_new", "0");
                httpRequester.params.put("is_best_sold", "0");
                break;
            case 2://新品
                httpRequester.params.put("is_discount", "0");
                httpRequester.params.put("is_new", "1");
                httpRequester.params.put("is_best_sold", "0");
                break;
            case 3://热卖
                httpRequester.params.put("is_discount", "0");
                httpRequester.params.put("is_new", "0");
                httpRequester.params.put("is_best_sold", "1");
                break;
        }
        httpRequester.params.put("final_price", final_price);
        httpRequester.params.put("market_price", market_price);
        httpRequester.params.put("sort_order", sort_order);
        httpRequester.params.put("stock_qty", stock_qty);
        httpRequester.params.put("sub_title", sub_title);
        httpRequester.params.put("sub_description", sub_description);
        // An add request names the catalogue product by productId, while an edit names this store
        // product by goodsId.
        if (isAdd) {
            httpRequester.params.put("product_id", productId);
        } else {
            httpRequester.params.put("id", goodsId);
        }
        if (regionInfoList != null) {
            // Each region row sends one id under its own index, choosing the most specific id
            // present; both "-1" and empty count as absent. For example, a row with proviceId "3",
            // cityId "30" and districtId "-1" sends regions[i] = "30". The loop also visits the
            // placeholder row, which sends an entry only if it has a usable id.
            for (int i = 0; i < regionInfoList.size(); i++) {
                if ((!"-1".equals(regionInfoList.get(i).districtId)) && (!TextUtils.isEmpty(regionInfoList.get(i).districtId))) {//此处有三级区域
                    LogUtil.log("此处有三级区域");
                    httpRequester.params.put("regions[" + i + "]", regionInfoList.get(i).districtId);//市区id
                } else if ((!"-1".equals(regionInfoList.get(i).cityId)) && (!TextUtils.isEmpty(regionInfoList.get(i).cityId))) {//此处有二级区域
                    if (("-1".equals(regionInfoList.get(i).districtId)) || (TextUtils.isEmpty(regionInfoList.get(i).districtId))) {
                        LogUtil.log("此处有二级区域区域");
                        httpRequester.params.put("regions[" + i + "]", regionInfoList.get(i).cityId);//省市id
                    }
                } else if ((!"-1".equals(regionInfoList.get(i).proviceId)) && (!TextUtils.isEmpty(regionInfoList.get(i).proviceId))) {//此处有一级区域
                    LogUtil.log("此处有一级区域区域");
                    httpRequester.params.put("regions[" + i + "]", regionInfoList.get(i).proviceId);//省id
                }
            }
        }

        if (ladderPriceList != null) {
            // The loop stops before the last row, the "+" placeholder. Each ladder row is keyed by
            // its quantity: quantity "10" at price "8.5" sends ladder[10]=8.5. Rows with the same
            // quantity would share one key, and the ladder dialog rejects such duplicates when
            // they are entered.
            for (int i = 0; i < ladderPriceList.size() - 1; i++) {
                httpRequester.params.put("ladder[" + ladderPriceList.get(i).ladder_num + "]", ladderPriceList.get(i).ladder_price);//num价格
            }
        }
        return httpRequester;
    }

    /**
     * 设置上架/下架
     */
    private void setProductOffLineOrOnLine() {
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            ToastUtils.showRes(this, R.string.network_not_connected);
        } else {
            showProgressDialog();
            HttpRequester httpRequester = new HttpRequester();
            // Only goodsId is sent, so an existing product is needed; the button that leads here
            // is shown only in modes that read goodsId.
            httpRequester.params.put("id", goodsId);
            String httpUrl = null;
            // The flag is only ever set to 0 or 1 in this class, so one of these two URLs is
            // always chosen.
            if (setProduceOnLineOrOffine == 0) {//下架请求
                httpUrl = AppUrls.getInstance().setProductOfflineUrl;
            } else if (setProduceOnLineOrOffine == 1) {//上架请求
                httpUrl = AppUrls.getInstance().setProductOnlineUrl;
            }
            NetworkWorker.getInstance().request(httpUrl, new NetworkWorker.ICallback() {
                @Override
                public void onSuccess(String code, JSONObject result) {
                    try {
                        hideProgressDialog();
                        ToastUtils.show(GoodsDetailActivity.this, "操作成功");
                        // On success the list opens on tab 0 after going online or on tab 3 after
                        // going offline, the same tabs a save uses for those statuses.
                        if (setProduceOnLineOrOffine == 1) {//上架成功
                            // 跳转--商品列表
                            Intent intent = new Intent(GoodsDetailActivity.this, GoodsListActivity.class);
                            intent.putExtra("childTab", 0);
                            startActivity(intent);
                            finish();
                        } else {//下架成功
                            Intent intent = new Intent(GoodsDetailActivity.this, GoodsListActivity.class);
                            intent.putExtra("childTab", 3);
                            startActivity(intent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                    try {
                        hideProgressDialog();
                        ToastUtils.show(GoodsDetailActivity.this, erroMsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, httpRequester);
        }
    }


    /**
     * 获取商品详情网络请求
     */
    private void getGoodsDetailData() {
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            ToastUtils.showRes(this, R.string.network_not_connected);
        } else {
            showProgressDialog();
            HttpRequester httpRequester = new HttpRequester();
            // The product is fetched by goodsId. An exception while parsing or displaying in
            // onSuccess is caught and only printed, which can leave the form partly filled.
            httpRequester.params.put("id", goodsId);
            NetworkWorker.getInstance().request(AppUrls.getInstance().storeProductItemUrl, new NetworkWorker.ICallback() {
                @Override
                public void onSuccess(String code, JSONObject result) {
                    try {
                        hideProgressDialog();
                        BaseBean<GoodsDetailBean> baseBean = ParserUtils.parseBaseBean(result.toString(), GoodsDetailBean.class);
                        // Stored before refreshUi so that both the form and the name-field click
                        // handler see the loaded product.
                        goodInfoBean = baseBean.info;
                        refreshUi();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                    try {
                        hideProgressDialog();
                        ToastUtils.show(GoodsDetailActivity.this, erroMsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, httpRequester);
        }
    }

    /**
     * 请求详情成功后刷新
     */
    private void refreshUi() {
        // Server values overwrite the form fields. audit_note is shown only when non-empty, inside
        // noteLayout, which initViewsAndEvents makes visible only in NOPAST mode.
        if (!TextUtils.isEmpty(goodInfoBean.audit_note)) {
            goodsDetailNoteTV.setText("未通过原因：" + goodInfoBean.audit_note);
        }
        // Clearing the compound drawables changes how the name field looks for a loaded product;
        // because goodInfoBean is now set, tapping the name no longer opens a search.
        edittextGoodsName.setCompoundDrawables(null, null, null, null);//将输入框变成输出框
        edittextGoodsName.setText(goodInfoBean.product_name);
        edittextGoodsPrice.setText(goodInfoBean.final_price);
        edittextGoodsPriceGuid.setText(goodInfoBean.market_price);
        edittextGoodsCount.setText(goodInfoBean.stock_qty);
        edittextGoodsPolicy.setText(goodInfoBean.sub_title);
        edittextGoodsPolicyDes.setText(goodInfoBean.sub_description);
        edittextGoodsSort.setText(goodInfoBean.sort_order);
        // Only one tag is shown, checked in the order best-selling, discount, new, so a product
        // with several flags set shows best-selling. With none set, goodsTypeSelected stays -1 and
        // a save sends no flags.
        if ("1".equals(goodInfoBean.is_best_sold)) {
            goodsTypeSelected = 3;
            goodsSalesPromiotionTV.setText(goodsTypeList[3]);
        } else if ("1".equals(goodInfoBean.is_discount)) {
            goodsTypeSelected = 1;
            goodsSalesPromiotionTV.setText(goodsTypeList[1]);
        } else if ("1".equals(goodInfoBean.is_new)) {
            goodsTypeSelected = 2;
            goodsSalesPromiotionTV.setText(goodsTypeList[2]);
        }
        if ((goodInfoBean.regions != null) && (!goodInfoBean.regions.isEmpty())) {
            for (int i = 0; i < goodInfoBean.regions.size(); i++) {
                String province = goodInfoBean.regions.get(i).province;
                String city = goodInfoBean.regions.get(i).city;
                String district = goodInfoBean.regions.get(i).district;
                RegionBean bean = new RegionBean();
                // Each region level arrives as "id,name": a value like "12,East" gives id "12" and
                // name "East". A value without a comma has no index 1, so it throws, and the catch
                // in getGoodsDetailData's onSuccess ends the refresh before later rows and the
                // placeholders are added.
                if ((!TextUtils.isEmpty(province)) && (province.split(",")[0] != null) && (province.split(",")[1] != null)) {
                    bean.proviceId = province.split(",")[0];
                    bean.provice = province.split(",")[1];
                }
                if ((!TextUtils.isEmpty(city)) && (city.split(",")[0] != null)&& (city.split(",")[1] != null)) {
                    bean.cityId = city.split(",")[0];
                    bean.city = city.split(",")[1];
                }
                if ((!TextUtils.isEmpty(district)) && (district.split(",")[0] != null)&& (district.split(",")[1] != null)) {
                    bean.districtId = district.split(",")[0];
                    bean.district = district.split(",")[1];
                }
                // A row is added even when all three levels are empty.
                regionInfoList.add(bean);
            }
        }
        // Placeholders are appended after the server rows so the "+" row ends up last. Ladder
        // rows and both placeholders are added whether or not the product has a region.
        initRegionList();//初始化最后一项
        // Appending the placeholder after the server rows keeps the "+" row last, as the click
        // handler expects.
        chooseAreaAdapter.setRegionList(regionInfoList);
        chooseAreaAdapter.notifyDataSetChanged();
        if (goodInfoBean != null) {
            if (goodInfoBean.ladder != null && !goodInfoBean.ladder.isEmpty()) {
                // Server ladder rows are placed before the placeholder that initLadderList appends
                // next; setLadderPrices receives the same list object.
                ladderPriceList.addAll(goodInfoBean.ladder);
            }
        }
        initLadderList();
        ladderPricedapter.setLadderPrices(ladderPriceList);
        ladderPricedapter.notifyDataSetChanged();

    }


    /**
     * 删除-点击列表弹出的dialog
     */
    private void showDelectDialog(final RegionBean region) {
        // Builds a confirm dialog from the shared two-button layout. The dialog is stored in
        // mDelectDialog so that both button handlers can dismiss it.
        View lView = LayoutInflater.from(this).inflate(R.layout.dialog_logout_white, null);

        TextView dialogTitleTv = (TextView) lView.findViewById(R.id.dialog_title_tv);//提示
        dialogTitleTv.setText("是否删除？");

        TextView leftTv = (TextView) lView.findViewById(R.id.dialog_leftTv);
        leftTv.setText(getResources().getString(R.string.setting_exit_dialog_cancle));
        TextView rightTv = (TextView) lView.findViewById(R.id.dialog_rightTv);
        rightTv.setText(getResources().getString(R.string.setting_exit_dialog_sure));

        leftTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDelectDialog != null && mDelectDialog.isShowing()) {
                    mDelectDialog.dismiss();
                }
            }
        });
        rightTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (mDelectDialog != null && mDelectDialog.isShowing()) {
                        mDelectDialog.dismiss();
                    }
                    LogUtil.log("region-->>>" + region.getProvice());
                    // A region with an empty province name is never removed. Otherwise the first
                    // row whose three ids match the clicked region is removed and the loop stops,
                    // so at most one row goes; removing through the Iterator avoids a
                    // ConcurrentModificationException during the loop.
                    if (regionInfoList != null && !TextUtils.isEmpty(region.getProvice())) {//在regionInfoList中删除相应的项 并刷新adapter
                        Iterator<RegionBean> it = regionInfoList.iterator();
                        while (it.hasNext()) {
                            RegionBean bean = it.next();
                            if (bean.getDistrictId() == region.getDistrictId() && bean.getCityId() == region.getCityId() && bean.getProviceId() == region.getProviceId()) {
                                it.remove();
                                LogUtil.log("Iterator--刪除一个元素-->>>" + bean.getProvice());
                                break;
                            }
                        }
                        LogUtil.log("regionInfoList.size()->>>" + regionInfoList.size());
                        chooseAreaAdapter.setRegionList(regionInfoList);
                        chooseAreaAdapter.notifyDataSetChanged();
                        goodsDetailAreaLyout.setAdapter(chooseAreaAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mDelectDialog = DialogUtil.createDialog(this, lView);
        mDelectDialog.show();
    }

    /**
     * 显示阶梯价dialog
     */
    @SuppressLint("InflateParams")
    private void showLadderDialog(final LadderPriceBean ladderPriceInfo) {
        try {
            // Dismisses any earlier ladder dialog so only one is open; the field is then
            // reassigned to the new dialog, which the button handlers dismiss.
            if (mLadderPriceDialog != null) {
                mLadderPriceDialog.dismiss();
            }
            final View view = LayoutInflater.from(this).inflate(R.layout.dialog_ladder_price, null);
            // With a row given, the fields are prefilled and saving edits that row in place; with
            // null, saving creates a new row.
            if (ladderPriceInfo != null) {//点击item
                ((EditText) view.findViewById(R.id.ladderNumEt)).setText(ladderPriceInfo.ladder_num);
                ((EditText) view.findViewById(R.id.ladderPriceEt)).setText(ladderPriceInfo.ladder_price);
            }

            view.findViewById(R.id.dialog_ladder_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mLadderPriceDialog.dismiss();
                }
            });

            view.findViewById(R.id.dialog_ladder_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String num = ((EditText) view.findViewById(R.id.ladderNumEt)).getText().toString();
                    String price = ((EditText) view.findViewById(R.id.ladderPriceEt)).getText().toString();

                    // Quantity is checked first, then price. These checks use the untrimmed text,
                    // so input made only of spaces passes them.
                    if (TextUtils.isEmpty(num)) {
                        ToastUtils.show(GoodsDetailActivity.this, "件数不能为空");
                    } else {//件数获取
                        if (!TextUtils.isEmpty(price)) {//价格获取
                            // Each existing row is compared with the new values. The row being
                            // edited is skipped when its quantity and price both equal the edited
                            // bean's, so saving a row unchanged is allowed.
                            for (LadderPriceBean ladderInfo : ladderPriceList) {
                                if (ladderPriceInfo != null) {//修改阶梯价，非新曾阶梯价
                                    if (ladderPriceInfo.ladder_num.equals(ladderInfo.ladder_num) && ladderPriceInfo.ladder_price.equals(ladderInfo.ladder_price)) {
                                        continue;
                                    }
                                }
                                if (num.equals(ladderInfo.ladder_num)) {
                                    ToastUtils.show(GoodsDetailActivity.this, "阶梯价输入件数不能重复");
                                    return;
                                } else if (!TextUtils.isEmpty(ladderInfo.ladder_price)) {//阶梯价的单价字符串非空进行比较,Double类型转型时会报错
                                    try {
                                        // Prices are compared as numbers, so "5" and "5.00" count
                                        // as the same price and are rejected. An unparsable price,
                                        // whether entered or stored in another row, shows the
                                        // format toast and keeps the dialog open.
                                        if (Double.parseDouble(price) == Double.parseDouble(ladderInfo.ladder_price)) {
                                            ToastUtils.show(GoodsDetailActivity.this, "阶梯价输入单价不能重复");
                                            return;
                                        }
                                    } catch (NumberFormatException e) {
                                        ToastUtils.show(GoodsDetailActivity.this, "价格格式不正确");
                                        return;
                                    }
                                }
                            }
                            // An edited row keeps its position; a new row is inserted at index 0
                            // so the placeholder stays last.
                            if (ladderPriceInfo != null) {
                                ladderPriceInfo.ladder_num = num;
                                ladderPriceInfo.ladder_price = price;
                            } else {
                                LadderPriceBean ladderInfo = new LadderPriceBean();
                                ladderInfo.ladder_num = num;
                                ladderInfo.ladder_price = price;
                                ladderPriceList.add(0, ladderInfo);
                            }
                            mLadderPriceDialog.dismiss();
                            ladderPricedapter.notifyDataSetChanged();//ladderPriceList是引用类型 可以在adapter中刷新
                            hideKeyboard();
                        } else {
                            ToastUtils.show(GoodsDetailActivity.this, "价格不能为空");
                        }
                    }
                }
            });
            mLadderPriceDialog = DialogUtil.createDialog(GoodsDetailActivity.this, view);
            mLadderPriceDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building the dialog shows a generic toast, and no dialog is
            // opened.
            ToastUtils.show(this, "操作异常");
        }
    }

    /**
     * 删除阶梯价
     */
    private void showLadderDeleteDialog(final LadderPriceBean ladderBean) {
        // Same confirm layout as the region delete dialog, kept in mLadderDeleteDialog so its
        // buttons can dismiss it.
        View lView = LayoutInflater.from(this).inflate(R.layout.dialog_logout_white, null);

        TextView dialogTitleTv = (TextView) lView.findViewById(R.id.dialog_title_tv);//提示
        dialogTitleTv.setText("是否删除？");

        TextView leftTv = (TextView) lView.findViewById(R.id.dialog_leftTv);
        leftTv.setText(getResources().getString(R.string.setting_exit_dialog_cancle));
        TextView rightTv = (TextView) lView.findViewById(R.id.dialog_rightTv);
        rightTv.setText(getResources().getString(R.string.setting_exit_dialog_sure));

        leftTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mLadderDeleteDialog != null && mLadderDeleteDialog.isShowing()) {
                    mLadderDeleteDialog.dismiss();
                }
            }
        });
        rightTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (mLadderDeleteDialog != null && mLadderDeleteDialog.isShowing()) {
                        mLadderDeleteDialog.dismiss();
                    }
                    // Nothing is removed when the clicked row lacks a quantity or a price.
                    // Otherwise the first matching row is removed and the loop stops, then the
                    // adapter is refreshed and set again on the list view.
                    if (ladderPriceList != null && !TextUtils.isEmpty(ladderBean.ladder_num) && !TextUtils.isEmpty(ladderBean.ladder_price)) {//在ladderPriceList中删除相应的项 并刷新adapter
                        Iterator<LadderPriceBean> it = ladderPriceList.iterator();
                        while (it.hasNext()) {
                            LadderPriceBean bean = it.next();
                            if (bean.ladder_num == ladderBean.ladder_num && bean.ladder_price == ladderBean.ladder_price) {
                                it.remove();
                                break;
                            }
                        }
                        LogUtil.log("regionInfoList.size()->>>" + regionInfoList.size());
                        ladderPricedapter.setLadderPrices(ladderPriceList);
                        ladderPricedapter.notifyDataSetChanged();
                        ladderPriceLv.setAdapter(ladderPricedapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mLadderDeleteDialog = DialogUtil.createDialog(this, lView);
        mLadderDeleteDialog.show();

    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state rather than hiding the keyboard for a
        // given window, so if the keyboard is already hidden this call can show it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
