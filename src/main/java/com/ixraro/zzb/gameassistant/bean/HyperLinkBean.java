/*
 * Serializable flat data holder for one linked game object: an item, pet, equipment piece, rune,
 * spirit or similar, with primitive stats, text descriptions and lists of small nested DTOs. Every
 * nested class also implements Serializable, which Java serialization needs for each non-transient
 * object reachable from the bean. Most fields are plain public data with no logic. The one
 * computed view is getGemAttrList, which decodes the JSON string in gemAttr into GemAttrDTO
 * objects only when extType is nonzero.
 */
package com.ixraro.zzb.gameassistant.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import unnamed.JsonUtils;
import unnamed.TypeToken2;

public class HyperLinkBean implements Serializable {
    public int stBHaveNewInfo;
    /**
     * Each ValueAttrDTO wraps one display string, so these attribute lists are ordered lists of
     * text lines rather than typed stats.
     */
    public List<ValueAttrDTO> baseAttr;
    public List<ValueAttrDTO> aptitudeAttr;
    public List<ValueAttrDTO> wuHunExtAttr;
    public List<ValueAttrDTO> longwenExtAttr;
    public List<ExtAttrTianDaoDTO> extAttrTianDao;
    public int comPlus;
    public int savvy;
    public int strPlus;
    public int jinJie;
    public int compandLevel;
    public int generation;
    public String desc;
    public int maxFeedNum;
    public String specialAttr;
    public int useLevel;
    public int maxEndure;
    public int petType;
    public int con;
    public int level;
    public String attr2;
    public int dex;
    public int com;
    public String skillStr;
    public int lingXing;
    public int spr;
    public String attr3;
    public String attrDesc5;
    public String attr1;
    public String attrDesc4;
    public int num;
    /**
     * Starts at -1 rather than the int default 0, so a 0 read here has been assigned and is not
     * just the default.
     */
    public int handMakeLevel = -1;
    public int linkType;
    public String growRate;
    public int maxReNewTimes;
    public List<ValueAttrDTO> suitAttr;
    public int takeLevel;
    public String typeStr;
    public List<HxyExtraAttrDTO> hxyExtraAttrList;
    public int dexPlus;
    public int maxFit;
    /**
     * Same -1 initial value as handMakeLevel, which sets an unset value apart from a real 0.
     */
    public int aptitudeIsIdentify = -1;
    public List<ValueAttrDTO> aptitudeStr;
    public int xiuLian;
    public int hit;
    public String dwPic;
    public List<ValueAttrDTO> fitAttr;
    public int sprPerceptionPlus;
    public int strPerception;
    public int pos;
    public String dwAttrEx;
    /**
     * Raw JSON text for a list of GemAttrDTO; getGemAttrList decodes it and getGemAttr returns it
     * unchanged.
     */
    public String gemAttr;
    public String dwSJAttr;
    public int genGu;
    public int haveSuitAttr;
    public int specialType;
    /**
     * Initialised to -1 like the other sentinel fields; annulOrHarmValue beside it keeps the int
     * default 0.
     */
    public int annulOrHarm = -1;
    public int annulOrHarmValue;
    public String life;
    public String qualStr;
    public int sprPlus;
    public String typeDesc;
    public int sprPerception;
    public String tradeExplain;
    public List<ValueAttrDTO> suitName;
    public int petLevel;
    public List<ValueAttrDTO> extension;
    public int enHance;
    public String icon;
    public int isBind;
    /**
     * Sprite-sheet style icon data; the same IconDetailsDTO shape is reused by skills, gems, elves
     * and the dwPic fields.
     */
    public IconDetailsDTO iconDetails;
    public String menPaiDesc;
    public String buffDesc;
    public int buffDescColor;
    public int maxFixNum;
    public String dwAttr;
    public String dataId_data;
    public int miss;
    public int phyAttack;
    public int magDef;
    public List<SkillAttrDTO> petSkillList;
    public String suitHead;
    public int petEquipPos;
    public String lifeMax;
    public int gemNum;
    public List<ValueAttrDTO> extAttr;
    public String dwName;
    public String dwNameEx;
    public List<SkillAttrDTO> wuHunSkillList;
    /**
     * The only long id on the bean; GemAttrDTO also keeps its dataId as a long.
     */
    public long dataId;
    public int strPerceptionPlus;
    public int attrNum;
    public int shenQiSkillId;
    public List<RuneStoneDTO> runeStone;
    /**
     * Recursive list: each equipped item is itself a full HyperLinkBean, so serializing a pet also
     * serializes its equipment beans.
     */
    public List<HyperLinkBean> petEquips;
    public int extensionNum;
    public int phyDef;
    public int trade = -1;
    public int criticalAtt;
    public int magAttack;
    public int isGem;
    public List<DescAttrDTO> shenQiImpact;
    public int handMakeType = -1;
    public int conPerceptionPlus;
    public int comPerception;
    /**
     * Initial -1 sets an unset sex apart from a real 0, as petTakeLevel, petXingGe and petVarLevel
     * do.
     */
    public int petSex = -1;
    public int dispatchStamina;
    public int wuHunLevel;
    public int wuHunExtLanNum;
    public List<AttrDescDTO> attrDesc;
    public int curFixNum;
    public int isDressOn;
    public int str;
    public int isMingke;
    public int conPlus;
    public int grade;
    public int petTakeLevel = -1;
    public int isPetSoul;
    public int criticalDef;
    public String dwSJAttrEx;
    public String dwPicEx;
    public IconDetailsDTO dwPicExDetails;
    public String name;
    public int rage;
    public int comPerceptionPlus;
    public int conPerception;
    public int curEndure;
    public int curFit;
    public int dexPerception;
    public int dexPerceptionPlus;
    public int dwLevel;
    public int dwLevelEx;
    public IconDetailsDTO dwPicDetails;
    public int fitValue;
    /**
     * The only sentinel here set to -10 rather than -1.
     */
    public int growRateLevel = -10;
    public int haveDiaoWen;
    public int haveDiaoWenEx;
    public int haveJingTong;
    public int haveSpecialAttr;
    public List<HxyExtraEffectDTO> hxyExtraEffectList;
    public int hxyLevel;
    public String jtDesc;
    public String lingYuSetEffect;
    public int maxHp;
    public int qianNeng;
    public String skillAttrDesc;
    public String story;
    public String wuxing;


    public int isKW;//是否为可进阶的卷轴
    public int guiZhong;//炼化-鬼踵信息
    public int xingJi;//炼化-星级信息

    /**
     * Element type produced by getGemAttrList; each gem carries its slot pos, icon data and its
     * own list of value lines.
     */
    public static class GemAttrDTO implements Serializable{
        public int pos;
        public String icon;
        public long dataId;
        public IconDetailsDTO iconDetails;
        public List<ValueAttrDTO> attr;
    }

    public static class RuneStoneDTO implements Serializable{
        public String stoneDesc;
        public int stoneColor;
    }

    /**
     * Position and size are kept as strings, and the capitalised names are the field names any
     * reflective binding must match.
     */
    public static class IconDetailsDTO implements Serializable{
        public String XPos;
        public String YPos;
        public String Width;
        public String Height;
        public String imageUrl;
    }

    public static class SkillAttrDTO implements Serializable{
        public String name;
        public String icon;
        public IconDetailsDTO iconDetails;
        public int active;
        public boolean isKw;
        public String desc;

        /**
         * The only constructor, so the class has no no-argument constructor; icon and desc are not
         * set here and stay null until assigned.
         */
        public SkillAttrDTO(String name, IconDetailsDTO iconDetails, int active,boolean isKw) {
            this.name = name;
            this.iconDetails = iconDetails;
            this.active = active;
            this.isKw = isKw;
        }
    }

    public static class ExtAttrTianDaoDTO implements Serializable{
        public int value;
    }
    public static class DescAttrDTO implements Serializable{
        public String desc;
    }

    public static class ValueAttrDTO implements Serializable {
        public String value;
    }

    public static class NameAttrDTO implements Serializable {
        public String name;
    }

    public static class AttrDescDTO implements Serializable {
        public int attrDescColor;
        public String attrDesc;
    }

    public static class HxyExtraAttrDTO implements Serializable {
        public int type;
        public int value;
    }

    public static class HxyExtraEffectDTO implements Serializable {
        public int effectLevel;
        public int effectValue;
    }

    //天星ui
    public List<AttStrList> attrStr;
    /**
     * Shared single-string line type, used both by attrStr here and by ElfList.attrStr.
     */
    public static class AttStrList implements Serializable{
        public String value;
    }

    //聚魂ui  武魂
    public String wuHunType;
    public int psLevel;//灵宠系统等级
    public int psBloodRank;//血脉类型
    public int psBloodConcentration;//血脉浓度
    public int psBloodMaxConcentration;//血脉最大浓度
    //属性
    public String attrDesc1;//攻击资质
    public String attrDesc2;//防御资质
    //基础属性
    public int handMakeRate;//炼脉 品级
    public int handMakeStatus;//炼脉状态
    public int curReNewTimes;//当前重生次数
    public int petXingGe = -1;//性格

    //罗盘
    public int curDWUse;//当前
    public int maxDWUse;//上限
    public int curDWUseEx;//当前
    public int maxDWUseEx;//上限



    public static class LingYuExDTO implements Serializable{
        public String lingYuExAttr;
    }

    //兵魂属性
    public String shenBingLevel;
    public String shenBingStateTime;//状态
    public String shenBingCoreSkillDesc;//核心技能
    public String shenBingAutoSkillName;//自动技能
    public List<AttrShenBingDTO> shenBingLimitSkillList;//限制技能列表
    public static class AttrShenBingDTO implements Serializable{
        public String shenBingAttrDesc;//限制
    }

    public List<ExtAttrShenBingDTO> shenBingExAttrList;
    public static class ExtAttrShenBingDTO implements Serializable{
        public String shenBingExAttr;//扩展属性
    }

    public String shenBingCommSkillName1;//基础技能
    public String shenBingCommSkillName2;//基础技能

    //仙灵
    public String lingYuNeedLevel;
    public int lingYuIQual;//面板品级
    public String lingYuQual;//品级
    public String lingYuAttrDesc1;//属性一
    public String lingYuAttrDesc2;//属性二


    //buff状态使用时间
    public String useTimeDesc;
    public String useTimeDesc2;
    public int curFeedNum;
    public String rongHeAttrDesc1;
    public String rongHeAttrDesc2;

    public String attrDesc3;
    public int extType; //非0时才解析宝石属性（gemAttr）
    public int petVarLevel = -1; //灵宠变阶等级
    public String petVarLevelExplain;  //变阶等级注释
    public String anQiGrade;//暗器品阶
    public int anQiLevel;//暗器阶级
    public int anQiMaxExp;
    public int anQiCurExp;
    public int commonItemLevel;
    public List<NameAttrDTO> darkSkillList;
    public List<DescAttrDTO> darkSkillDescLists;
    public String newName;
    public String generationNewName; //轮回额外话语

    public int elfSumLevel; //小精灵等级
    public List<ElfList> elfList; //小精灵属性
    /**
     * One elf entry; active is an int flag, while the level and type text arrive already formatted
     * as strings.
     */
    public static class ElfList implements Serializable{
        public int active; //是否激活
        public String nameStr; //名字
        public String typeStr; //类别
        public String skillStr; //技能
        public String iconStr; //图标
        public String levelStr; //等级
        public IconDetailsDTO iconDetails;
        public List<AttStrList> attrStr;
    }

    public List<SumAttrList> sumAttrList; // 总的等级属性
    public static class SumAttrList implements Serializable{
        public String sumAttrName; // 属性名称
        public String sumAttrValue; // 属性数值
    }

    public List<DescAttrDTO> attrList;//新仙灵属性

    public List<LingYuExDTO> lingYuExAttrList;

    /**
     * Initial -1, like aptitudeIsIdentify, so an unset state differs from 0.
     */
    public int isIdentify = -1;

    /**
     * Decodes gemAttr on every call, with no caching. It returns null when extType is 0, when
     * gemAttr is null or empty, or when parsing throws; the exception is printed and swallowed.
     * The anonymous TypeToken2 subclass keeps the List<GemAttrDTO> type at run time, so elements
     * are built as GemAttrDTO. For example, extType 0 with a valid gemAttr gives null, while
     * extType 1 with an empty string also gives null.
     */
    public List<GemAttrDTO> getGemAttrList() {
        try {
            return extType != 0 && !TextUtils.isEmpty(gemAttr) ? JsonUtils.fromJson(gemAttr, new TypeToken2<List<GemAttrDTO>>() {
            }.getType()) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getGemAttr(){
        return gemAttr;
    }
}
