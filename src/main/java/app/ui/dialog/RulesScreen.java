package app.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import assets.AssetHelper;
import f.a.a.a0.a.k.f_2;
import f.a.a.a0.a.k.k_2;
import f.a.a.a0.a.k.o_2;
import f.a.a.a0.a.l.d_2;
import f.a.a.s.e_2;
import game.ui.UiHelpers;

import java.util.ArrayList;

/**
 * Screen displaying the rules of the game over several pages
 */
public class RulesScreen extends ChoiceDialog {

    // Cached resources
    public BitmapFont titleFont;
    public f_2.a_2 labelStyle;
    public k_2 skin;

    // Pages of the screen, shown one at a time
    public ArrayList<o_2> pages;
    /**
     * Stays within 0 to pages.size() - 1, and both page-turn methods check the bounds before they
     * change it. With six pages it runs from 0 to 5.
     */
    public int pageIndex = 0;

    public f_2 objectiveLabel, scoringRulesLabel, sectionSizesLabel;
    public f_2 rollsLabel, choiceLabel;
    public f_2 endRuleLabel, winnerLabel;

    public f_2 scoringHeaderLabel, lowerHeaderLabel, sumHintLabel, upperHeaderLabel;
    public f_2 threeOfKindHintLabel, fourOfKindHintLabel, fullHouseHintLabel;

    public f_2 smallStraightHintLabel, largeStraightHintLabel, yatzyHintLabel, chanceHintLabel;
    public f_2 bonusTitleLabel, yatzyBonusLabel, upperBonusLabel;

    public f_2[] ruleLabels;

    /**
     * Parallel to ruleLabels, which is built in the constructor. Each key names the bundle entry
     * for the label at the same index, and refreshTexts replaces the literal Vietnamese text set
     * in the page builders with these bundle entries.
     */
    public String[] ruleKeys = {
        "rule_page1_row1", "rule_page1_row3", "rule_page1_row4",
        "rule_page2_row1", "rule_page2_row3", "rule_page3_row1",
        "rule_page3_row2", "rule_page4_row1", "rule_page4_row2",
        "rule_page4_row3", "rule_page4_row4", "rule_page4_row5",
        "rule_page4_row6", "rule_page4_row7", "rule_page5_row1",
        "rule_page5_row2", "rule_page5_row3", "rule_page5_row4",
        "rule_page6_row1", "rule_page6_row2", "rule_page6_row3"
    };

    public RulesScreen(e_2 game){
        super(game);

        this.game = game;
        // The font, labelStyle and skin must be set before addPages runs, because every page
        // builder reads labelStyle and the scoring and straights pages build buttons from skin.
        this.titleFont = game.t(AssetHelper.MEDIUM_FONT);
        labelStyle = new f_2.a_2(titleFont, Color.WHITE);
        skin = game.t(AssetHelper.PLAIN_SKIN);

        pages = new ArrayList<>();

        registerListeners();
        addPages();

        // Built only after addPages, because the page builders assign these fields; building it
        // earlier would fill the array with nulls. The order must match ruleKeys index by index: 0
        // objectiveLabel to "rule_page1_row1", 7 scoringHeaderLabel to "rule_page4_row1", 20
        // upperBonusLabel to "rule_page6_row3". Both arrays hold 21 entries.
        ruleLabels = new f_2[] {
            objectiveLabel, scoringRulesLabel, sectionSizesLabel, rollsLabel, choiceLabel, endRuleLabel,
            winnerLabel, scoringHeaderLabel, lowerHeaderLabel, sumHintLabel, upperHeaderLabel, threeOfKindHintLabel,
            fourOfKindHintLabel, fullHouseHintLabel, smallStraightHintLabel, largeStraightHintLabel, yatzyHintLabel,
            chanceHintLabel, bonusTitleLabel, yatzyBonusLabel, upperBonusLabel
        };

        // Show the close button
        getCloseButton().p0(true);
    }

    public final void onClose(){
    }

    public final void showNextPage(){
        // Returns without changing anything on the last page, so pageIndex never passes the end.
        // For example, with six pages and pageIndex 5, 5 + 1 >= 6 and the call returns.
        if(pageIndex + 1 >= pages.size()){
            return;
        }

        pages.get(pageIndex).p0(false);
        pageIndex += 1;
        pages.get(pageIndex).p0(true);

        // Disable next button when out of pages
        if(pageIndex >= pages.size() - 1){
            getGreenButton().H1(true);
        }

        getRedButton().H1(false);
        getRedButton().b0(Color.WHITE);
    }

    public final void showPreviousPage(){
        // On the first page the call does nothing, which keeps pageIndex from going below 0.
        if(pageIndex <= 0){
            return;
        }

        pages.get(pageIndex).p0(false);
        pageIndex -= 1;
        pages.get(pageIndex).p0(true);

        // Disable prev button when out of pages
        if(pageIndex <= 0){
            getRedButton().H1(true);
        }

        // Any step back leaves a later page ahead, so the green button is always reset.
        getGreenButton().H1(false);
        getGreenButton().b0(Color.WHITE);
    }

    /**
     * Add all the pages of the screen
     * The order will be:
     * 1. Objectives: Objective, rule to get points, how to play with dice
     * 2. Rolls: 3 rolls each turn, choose dice each roll
     * 3. Choice: After 3rd roll, choose place
     * 4. Scoring: Sums in section and all kind (3,4, full house)
     * 5. Straights: More place
     * 6. Bonuses: Yatzy and 63 points in a section
     */
    public final void addPages(){
        // Each builder assigns its own label fields, and the constructor collects those fields
        // into ruleLabels once this method returns.
        o_2 objectives = buildObjectivesPage();
        o_2 rollsPage = buildRollsPage();
        o_2 endPage = buildEndPage();
        o_2 scoringPage = buildScoringPage();
        o_2 bigPage = buildStraightsPage();
        o_2 bonusesPage = buildBonusPage();

        // Keep references
        pages.add(objectives);
        pages.add(rollsPage);
        pages.add(endPage);
        pages.add(scoringPage);
        pages.add(bigPage);
        pages.add(bonusesPage);

        // Put it in and hide it
        getContentPane().u0(objectives);
        getContentPane().u0(rollsPage);
        getContentPane().u0(endPage);
        getContentPane().u0(scoringPage);
        getContentPane().u0(bigPage);
        getContentPane().u0(bonusesPage);
        for(o_2 t : pages){
            getContentPane().u0(t);
            t.p0(false);
        }

        // For first time, just display first page
        objectives.p0(true);
    }

    public final o_2 buildObjectivesPage(){
        ArrayList<f_2> labels = new ArrayList<>();
        objectiveLabel = new f_2(
            "- Mục tiêu của trò chơi là ghi càng nhiều điểm càng tốt, mỗi người chơi sẽ có một bảng điểm và 5 viên xúc xắc.",
            labelStyle);
        scoringRulesLabel = new f_2(
            "- Bảng điểm sẽ chia ra 2 phần: Phần trên và phần dưới, mỗi phần đều gồm các  điểm nhỏ hơn, có tổng cộng 13 ô điểm, mỗi ô điểm sẽ có cách tính điểm khác nhau dựa vào giá trị của các viên xúc xắc.",
            labelStyle);
        sectionSizesLabel = new f_2("- Phần trên gồm 6 ô, phần dưới gồm 7 ô.", labelStyle);

        labels.add(objectiveLabel);
        labels.add(scoringRulesLabel);
        labels.add(sectionSizesLabel);
        for(f_2 l : labels){
            l.E0(0.6f);
            l.C0(Align.left);
            l.J0(true);
        }

        o_2 table = new o_2();
        table.S0(true);
        table.y1();

        table.d1().t(20).u(20).c(5);

        // Place the rules descriptions
        table.U0(objectiveLabel).o().l().g().o();
        table.v1();
        table.U0(UiHelpers.newImage(atlas.n("whiteDice", 1))).f().c(1);
        table.U0(UiHelpers.newImage(atlas.n("whiteDice", 3))).f().c(1);
        table.U0(UiHelpers.newImage(atlas.n("whiteDice", 6))).f().c(1);
        table.U0(UiHelpers.newImage(atlas.n("whiteDice", 2))).f().c(1);
        table.U0(UiHelpers.newImage(atlas.n("whiteDice", 1))).f().c(1);
        table.v1();
        table.U0(scoringRulesLabel).o().l().g();
        table.v1();
        table.U0(sectionSizesLabel).o().l().g();
        table.R0();

        return table;
    }

    public final o_2 buildRollsPage(){
        ArrayList<f_2> labels = new ArrayList<>();
        rollsLabel = new f_2(
        "- Mỗi ván gồm nhiều lượt chơi. Ở mỗi lượt, người chơi có 3 cơ hội đổ xúc xắc, sau lượt thứ nhất, người chơi có thể khóa (mở khóa) các xúc xắc mà người chơi muốn, các viên xúc xắc bị khóa sẽ không bị thay đổi trong các lượt đổ xúc xắc sau.", labelStyle);
        choiceLabel = new f_2("- Trong 3 lượt đổ xúc xắc, nếu người chơi đạt được kết quả xúc xắc người chơi muốn, họ có thể lựa chọn một ô trong các ô chưa được ghi điểm và ghi điểm vào ô đó", labelStyle);

        labels.add(rollsLabel);
        labels.add(choiceLabel);
        for(f_2 l : labels){
            l.E0(0.57f);
            l.C0(Align.left);
            l.J0(true);
        }

        o_2 table = new o_2();
        table.S0(true);
        table.y1();

        table.d1().t(20).u(20).c(5);

        table.U0(rollsLabel).o().l().g().o();
        table.v1();
        table.U0(UiHelpers.newImage(atlas.n("whiteDice", 1))).c(1);
        table.U0(UiHelpers.newTintedImage(atlas.n("whiteDice", 6), new Color(1f, 1f, 1f, .5f))).f().c(1);
        table.U0(UiHelpers.newTintedImage(atlas.n("whiteDice", 6), new Color(1f, 1f, 1f, .5f))).f().c(1);
        table.U0(UiHelpers.newImage(atlas.n("whiteDice", 2))).f().c(1);
        table.U0(UiHelpers.newTintedImage(atlas.n("whiteDice", 6), new Color(1f, 1f, 1f, .5f))).f().c(1);
        table.v1();
        table.U0(choiceLabel).o().l().g();
        table.R0();

        return table;
    }

    public final o_2 buildEndPage(){
        ArrayList<f_2> labels = new ArrayList<>();
        endRuleLabel = new f_2("- Khi người chơi đã đổ hết 3 lượt, kể cả có đạt được kết quả mong muốn hay không, người chơi cũng buộc phải ghi điểm vào 1 ô chưa được ghi điểm", labelStyle);
        winnerLabel = new f_2("Ván chơi sẽ kết thúc nếu các ô của các bảng điểm đều được ghi điểm. Người thắng cuộc là người ghi nhiều điểm nhất nếu trong trường hợp có hai người chơi tham gia.", labelStyle);

        labels.add(endRuleLabel);
        labels.add(winnerLabel);

        for(f_2 l : labels){
            l.E0(0.7f);
            l.C0(Align.left);
            l.J0(true);
        }

        o_2 table = new o_2();
        table.S0(true);
        table.y1();

        table.d1().t(20).u(20).c(5);

        table.U0(endRuleLabel).o().l().g().o();
        table.v1();
        table.U0(winnerLabel).o().l().g();
        table.R0();

        return table;
    }

    public final o_2 buildScoringPage(){
        ArrayList<f_2> labels = new ArrayList<>();
        Array<ImageButton> sectionButtons = new Array<>();
        // This is a local Array that shadows the ruleLabels field. It only groups this page's hint
        // labels for styling, and the field is left untouched.
        Array<f_2> ruleLabels = new Array<>();

        scoringHeaderLabel = new f_2("Cách tính điểm của các ô", labelStyle);
        lowerHeaderLabel = new f_2("Phần dưới:", labelStyle);
        upperHeaderLabel = new f_2("Phần trên:", labelStyle);
        labels.add(scoringHeaderLabel);
        labels.add(lowerHeaderLabel);
        labels.add(upperHeaderLabel);
        for(f_2 l : labels){
            l.E0(0.6f);
            l.C0(Align.left);
            l.J0(true);
        }
        // Applied after the loop so that it overrides the left alignment the loop gives the
        // header.
        scoringHeaderLabel.C0(Align.center);

        sumHintLabel = new f_2("Tổng điểm các xúc xắc có cùng mặt với ô tương ứng.", labelStyle);
        threeOfKindHintLabel = new f_2("Nếu có 3 xúc xắc cùng mặt, tính tổng của tất cả xúc xắc", labelStyle);
        fourOfKindHintLabel = new f_2("Nếu có 4 xúc xắc cùng mặt, tính tổng của tất cả xúc xắc", labelStyle);
        fullHouseHintLabel = new f_2("Gồm 3 xúc xắc cùng mặt và 1 cặp, 25 điểm", labelStyle);
        ruleLabels.add(sumHintLabel);
        ruleLabels.add(threeOfKindHintLabel);
        ruleLabels.add(fourOfKindHintLabel);
        ruleLabels.add(fullHouseHintLabel);
        for(f_2 l : ruleLabels){
            l.E0(0.5f);
            l.C0(Align.left);
            l.J0(true);
        }

        ImageButton sectionOne = new ImageButton(skin, "sectionOne");
        ImageButton sectionSix = new ImageButton(skin, "sectionSix");
        ImageButton sectionThreeOfKind = new ImageButton(skin, "sectionKindThree");
        ImageButton sectionFourOfKind = new ImageButton(skin, "sectionKindFour");
        ImageButton sectionFullHouse = new ImageButton(skin, "sectionFullHouse");
        sectionButtons.add(sectionOne);
        sectionButtons.add(sectionSix);
        sectionButtons.add(sectionThreeOfKind);
        sectionButtons.add(sectionFourOfKind);
        sectionButtons.add(sectionFullHouse);
        for(ImageButton b : sectionButtons){
            b.N0(true);
            b.f0(Align.center);
            b.k0(.8f);
        }


        // First line.
        o_2 upperLineRow = new o_2();
        upperLineRow.p1();
        upperLineRow.U0(sectionOne);
        upperLineRow.U0(new f_2("-", labelStyle));
        upperLineRow.U0(sectionSix);
        upperLineRow.U0(sumHintLabel).k();
        sumHintLabel.w0();

        // Second line.
        o_2 threeKindRow = new o_2();
        threeKindRow.p1();

        threeKindRow.U0(sectionThreeOfKind);
        threeKindRow.U0(threeOfKindHintLabel).k();
        threeOfKindHintLabel.w0();

        // Third line
        o_2 fourKindRow = new o_2();
        fourKindRow.p1();

        fourKindRow.U0(sectionFourOfKind);
        fourKindRow.U0(fourOfKindHintLabel).k();
        fourOfKindHintLabel.w0();

        // Fourth line
        o_2 fullHouseRow = new o_2();
        fullHouseRow.p1();

        fullHouseRow.U0(sectionFullHouse);
        fullHouseRow.U0(fullHouseHintLabel).k();
        fullHouseHintLabel.w0();

        // Table itself
        o_2 table = new o_2();
        table.S0(true);
        table.y1();
        table.d1().t(20).u(20).c(5);

        table.U0(scoringHeaderLabel).o().l();
        table.v1();

        table.U0(lowerHeaderLabel).o().l().v(10);
        table.v1();
        table.U0(upperLineRow).o().i();
        table.v1();
        table.U0(upperHeaderLabel).o().v(10);
        table.v1();
        table.U0(threeKindRow).i().g();
        table.v1();
        table.U0(fourKindRow).i().g();
        table.v1();
        table.U0(fullHouseRow).i().g();
        table.Q0();
        table.R0();

        return table;
    }

    public final o_2 buildStraightsPage(){
        Array<ImageButton> sectionButtons = new Array<>();
        // This local also shadows the ruleLabels field and only groups the four hint labels on
        // this page for styling.
        Array<f_2> ruleLabels = new Array<>();

        smallStraightHintLabel = new f_2("4 xúc xắc có nút liên tục, 30 điểm", labelStyle);
        largeStraightHintLabel = new f_2("5 xúc xắc có nút liên tục, 40 điểm", labelStyle);
        yatzyHintLabel = new f_2("5 xúc xắc có cùng mặt, 50 điểm", labelStyle);
        chanceHintLabel = new f_2("Tổng của tất cả xúc xắc", labelStyle);
        ruleLabels.add(smallStraightHintLabel);
        ruleLabels.add(largeStraightHintLabel);
        ruleLabels.add(yatzyHintLabel);
        ruleLabels.add(chanceHintLabel);
        for(f_2 l : ruleLabels){
            l.E0(0.6f);
            l.C0(Align.left);
            l.J0(true);
        }

        ImageButton smallStraight = new ImageButton(skin, "sectionSmallStraight");
        ImageButton largeStraight = new ImageButton(skin, "sectionLargeStraight");
        ImageButton yatzy = new ImageButton(skin, "sectionYatzy");
        ImageButton chance = new ImageButton(skin, "sectionChance");
        sectionButtons.add(smallStraight);
        sectionButtons.add(largeStraight);
        sectionButtons.add(yatzy);
        sectionButtons.add(chance);
        for(ImageButton b : sectionButtons){
            b.N0(true);
            b.f0(Align.center);
            b.k0(.8f);
        }

        o_2 smallStraightTable = new o_2();
        smallStraightTable.p1();
        smallStraightTable.U0(smallStraight);
        smallStraightTable.U0(new f_2(":", labelStyle)).t(10).u(20);
        smallStraightTable.U0(smallStraightHintLabel).k();
        smallStraightHintLabel.w0();

        o_2 largeStraightTable = new o_2();
        largeStraightTable.p1();
        largeStraightTable.U0(largeStraight);
        largeStraightTable.U0(new f_2(":", labelStyle)).t(10).u(20);
        largeStraightTable.U0(largeStraightHintLabel).k();
        largeStraightHintLabel.w0();

        o_2 yatzyTable = new o_2();
        yatzyTable.p1();
        yatzyTable.U0(yatzy);
        yatzyTable.U0(new f_2(":", labelStyle)).t(10).u(20);
        yatzyTable.U0(yatzyHintLabel).k();
        yatzyHintLabel.w0();

        o_2 chanceTable = new o_2();
        chanceTable.p1();
        chanceTable.U0(chance);
        chanceTable.U0(new f_2(":", labelStyle)).t(10).u(20);
        chanceTable.U0(chanceHintLabel).k();
        chanceHintLabel.w0();

        o_2 table = new o_2();
        table.S0(true);
        table.y1();
        table.d1().t(20).u(20).c(5);

        table.U0(smallStraightTable).o().l().g();
        table.v1();
        table.U0(largeStraightTable).i().g();
        table.v1();
        table.U0(yatzyTable).i().g();
        table.v1();
        table.U0(chanceTable).i().g();
        table.Q0();
        table.R0();

        return table;
    }

    public final o_2 buildBonusPage(){
        ArrayList<f_2> labels = new ArrayList<>();
        bonusTitleLabel = new f_2("Điểm thưởng", labelStyle);
        yatzyBonusLabel = new f_2("- Khi người chơi đã ghi 50 điểm vào ô Yatzy, nếu người chơi đó đổ được thêm Yatzy lần nữa, dù bất kì ghi điểm vào ô nào, người chơi đó vẫn sẽ được thưởng thêm 50 điểm.", labelStyle);
        upperBonusLabel = new f_2("- Nếu người chơi đạt được tổng điểm 63 trong phần dưới của bảng điểm, người chơi đó sẽ được thưởng thêm 35 điểm", labelStyle);

        // The title is not added to the labels list, so it keeps its default scale and takes only
        // this center alignment.
        bonusTitleLabel.C0(Align.center);

        labels.add(yatzyBonusLabel);
        labels.add(upperBonusLabel);
        for(f_2 l : labels){
            l.E0(0.7f);
            l.C0(Align.left);
            l.J0(true);
        }

        o_2 table = new o_2();
        table.S0(true);
        table.y1();
        table.d1().t(20).u(20);

        table.U0(bonusTitleLabel).l().o();
        table.v1();
        table.U0(yatzyBonusLabel).l().o().g();
        table.v1();
        table.U0(upperBonusLabel).l().o().g();
        table.R0();

        return table;
    }

    public final void registerListeners(){
        // Each listener passes the enclosing RulesScreen to a static handler, so that handler
        // decides which page-turn method runs.
        getRedButton().m(new d_2(){
            @Override
            public void l(f.a.a.a0.a.f_2 event, float x, float y) {
                onPrevClicked(RulesScreen.this);
            }
        });

        getGreenButton().m(new d_2(){
            @Override
            public void l(f.a.a.a0.a.f_2 event, float x, float y) {
                onNextClicked(RulesScreen.this);
            }
        });

        getCloseButton().m(new d_2(){
            @Override
            public void l(f.a.a.a0.a.f_2 event, float x, float y) {
                onCloseClicked(RulesScreen.this);
            }
        });
    }

    /**
     * Called by the green button's listener; it moves forward one page and has no effect on the
     * last page.
     */
    public static void onNextClicked(RulesScreen rules){
        rules.showNextPage();
    }

    /**
     * Called by the red button's listener; it moves back one page and has no effect on the first
     * page.
     */
    public static void onPrevClicked(RulesScreen rules){
        rules.showPreviousPage();
    }

    /**
     * Called by the close button's listener; it does only what onClose does, and onClose has an
     * empty body.
     */
    public static void onCloseClicked(RulesScreen rules){
        rules.onClose();
    }

    public void refreshTexts() {
        final I18NBundle bundle = game.t(AssetHelper.bundle);

        // Resets to the first page so the buttons set below match pageIndex 0. The pages list is
        // never empty here because addPages always adds six pages.
        for(o_2 t : pages) {
            t.p0(false);
        }
        pages.get(0).p0(true);
        pageIndex = 0;

        setTitleText(bundle.get("rules").toUpperCase());

        // These calls mirror the state at pageIndex 0: the red button gets H1(true) as it does in
        // showPreviousPage when the first page is reached, and the green button gets H1(false).
        getRedButton().H1(true);
        getGreenButton().H1(false);
        getGreenButton().b0(Color.WHITE);

        getRedButtonLabel().H0(bundle.get("back").toUpperCase());
        getGreenButton().L1(bundle.get("next").toUpperCase());

        // Update the rule text
        for(int i = 0; i < ruleLabels.length; i++){
            // ruleKeys[i] supplies the text for ruleLabels[i], so the two arrays must keep the
            // same length and order. If ruleKeys were shorter, this throws
            // ArrayIndexOutOfBoundsException, and if it were longer the extra keys would be
            // skipped.
            ruleLabels[i].H0(bundle.get(ruleKeys[i]));
        }
    }

}
