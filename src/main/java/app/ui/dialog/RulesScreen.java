/*
 * Shows the game's rules as six stacked pages inside a ChoiceDialog, one visible at a time, with
 * the red button stepping back and the green button stepping forward. The constructor loads a font
 * and skin, wires the three button listeners, and builds every page through the build methods,
 * each of which assigns its own label fields. Only after that does it collect those labels into
 * ruleLabels. pageIndex is the shared state: showNextPage and showPreviousPage move it by one
 * within pages and toggle the buttons' disabled state at either end. refreshTexts goes back to the
 * first page and replaces the title, the button texts and each label's text with bundle strings,
 * matching labels to ruleKeys by position.
 */
package app.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import assets.AssetHelper;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import game.ui.UiHelpers;

import java.util.ArrayList;

/**
 * Screen displaying the rules of the game over several pages
 */
public class RulesScreen extends ChoiceDialog {

    // Cached resources
    public BitmapFont titleFont;
    /**
     * Built from titleFont in white; every label on every page shares this one style and differs
     * only by the font scale set per page.
     */
    public Label.LabelStyle labelStyle;
    /**
     * Supplies the ImageButton styles that the scoring and straights pages look up by name, such
     * as sectionOne or sectionYatzy.
     */
    public Skin skin;

    // Pages of the screen, shown one at a time
    public ArrayList<Table> pages;
    /**
     * Index into pages of the single visible page. The navigation methods keep it between 0 and
     * pages.size() - 1, and refreshTexts resets it to 0.
     */
    public int pageIndex = 0;

    /**
     * These label fields stay null until the matching build method runs, because each build method
     * creates and assigns its own labels.
     */
    public Label objectiveLabel, scoringRulesLabel, sectionSizesLabel;
    public Label rollsLabel, choiceLabel;
    public Label endRuleLabel, winnerLabel;

    public Label scoringHeaderLabel, lowerHeaderLabel, sumHintLabel, upperHeaderLabel;
    public Label threeOfKindHintLabel, fourOfKindHintLabel, fullHouseHintLabel;

    public Label smallStraightHintLabel, largeStraightHintLabel, yatzyHintLabel, chanceHintLabel;
    public Label bonusTitleLabel, yatzyBonusLabel, upperBonusLabel;

    /**
     * Holds the labels in the same order as ruleKeys, position for position. refreshTexts sets
     * ruleLabels[i] from ruleKeys[i], so both arrays hold 21 entries and must be reordered
     * together.
     */
    public Label[] ruleLabels;

    /**
     * Bundle keys for the rule texts. The refresh loop runs to ruleLabels.length, so a key array
     * shorter than the label array would throw ArrayIndexOutOfBoundsException.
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

    public RulesScreen(AssetManager assets){
        super(assets);

        this.assets = assets;
        this.titleFont = assets.get(AssetHelper.MEDIUM_FONT);
        labelStyle = new Label.LabelStyle(titleFont, Color.WHITE);
        skin = assets.get(AssetHelper.PLAIN_SKIN);

        pages = new ArrayList<>();

        // Listeners can be attached before the pages exist, because they only run on a click, and
        // by then pages is filled.
        registerListeners();
        // Must run before ruleLabels is built. The label fields are assigned inside the build
        // methods, so building the array first would store nulls, and refreshTexts would then call
        // setText on them.
        addPages();

        ruleLabels = new Label[] {
            objectiveLabel, scoringRulesLabel, sectionSizesLabel, rollsLabel, choiceLabel, endRuleLabel,
            winnerLabel, scoringHeaderLabel, lowerHeaderLabel, sumHintLabel, upperHeaderLabel, threeOfKindHintLabel,
            fourOfKindHintLabel, fullHouseHintLabel, smallStraightHintLabel, largeStraightHintLabel, yatzyHintLabel,
            chanceHintLabel, bonusTitleLabel, yatzyBonusLabel, upperBonusLabel
        };

        // Show the close button
        getCloseButton().setVisible(true);
    }

    public final void onClose(){
    }

    public final void showNextPage(){
        // Guard at the last page. With six pages, pageIndex 5 gives 6 >= 6, so further next clicks
        // change nothing.
        if(pageIndex + 1 >= pages.size()){
            return;
        }

        // Hide the current page before moving the index, so exactly one page stays visible.
        pages.get(pageIndex).setVisible(false);
        pageIndex += 1;
        pages.get(pageIndex).setVisible(true);

        // Disable next button when out of pages
        if(pageIndex >= pages.size() - 1){
            // Trace: from pageIndex 4 the index becomes 5, and 5 >= 6 - 1, so the green button is
            // disabled on the last page.
            getGreenButton().setDisabled(true);
        }

        // Any forward step leaves at least one earlier page behind, so the back button is
        // re-enabled and its color reset to white.
        getRedButton().setDisabled(false);
        getRedButton().setColor(Color.WHITE);
    }

    public final void showPreviousPage(){
        // Guard at the first page: at index 0 a back click changes nothing.
        if(pageIndex <= 0){
            return;
        }

        // Same order as in showNextPage: hide, move, show, so only the new page is visible.
        pages.get(pageIndex).setVisible(false);
        pageIndex -= 1;
        pages.get(pageIndex).setVisible(true);

        // Disable prev button when out of pages
        if(pageIndex <= 0){
            // Trace: from pageIndex 1 the index becomes 0, which disables the red button.
            getRedButton().setDisabled(true);
        }

        // A backward step always leaves a later page ahead, so next is enabled again and its color
        // reset.
        getGreenButton().setDisabled(false);
        getGreenButton().setColor(Color.WHITE);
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
        // Build order does not decide display order. The sequence of pages.add calls below sets
        // the order that showNextPage walks by index.
        Table objectives = buildObjectivesPage();
        Table rollsPage = buildRollsPage();
        Table endPage = buildEndPage();
        Table scoringPage = buildScoringPage();
        Table straightsPage = buildStraightsPage();
        Table bonusesPage = buildBonusPage();

        // Keep references
        pages.add(objectives);
        pages.add(rollsPage);
        pages.add(endPage);
        pages.add(scoringPage);
        pages.add(straightsPage);
        pages.add(bonusesPage);

        // Put it in and hide it
        getContentPane().addActor(objectives);
        getContentPane().addActor(rollsPage);
        getContentPane().addActor(endPage);
        getContentPane().addActor(scoringPage);
        getContentPane().addActor(straightsPage);
        getContentPane().addActor(bonusesPage);
        // Every page calls setFillParent, so all six cover the whole content pane on top of one
        // another. Hiding them all here and then showing objectives leaves only the first page
        // visible, which matches pageIndex 0.
        for(Table t : pages){
            getContentPane().addActor(t);
            t.setVisible(false);
        }

        // For first time, just display first page
        objectives.setVisible(true);
    }

    public final Table buildObjectivesPage(){
        // The labels are gathered in a list only so that the scale, alignment and wrap settings
        // below are applied to each of them the same way.
        ArrayList<Label> labels = new ArrayList<>();
        objectiveLabel = new Label(
            "- Mục tiêu của trò chơi là ghi càng nhiều điểm càng tốt, mỗi người chơi sẽ có một bảng điểm và 5 viên xúc xắc.",
            labelStyle);
        scoringRulesLabel = new Label(
            "- Bảng điểm sẽ chia ra 2 phần: Phần trên và phần dưới, mỗi phần đều gồm các  điểm nhỏ hơn, có tổng cộng 13 ô điểm, mỗi ô điểm sẽ có cách tính điểm khác nhau dựa vào giá trị của các viên xúc xắc.",
            labelStyle);
        sectionSizesLabel = new Label("- Phần trên gồm 6 ô, phần dưới gồm 7 ô.", labelStyle);

        labels.add(objectiveLabel);
        labels.add(scoringRulesLabel);
        labels.add(sectionSizesLabel);
        for(Label l : labels){
            // Scale 0.6 draws the medium font at 60% of its size. Wrap lets the long text break
            // across lines within the width that growX gives the cell.
            l.setFontScale(0.6f);
            l.setAlignment(Align.left);
            l.setWrap(true);
        }

        Table table = new Table();
        table.setFillParent(true);
        table.top();

        // A default colspan of 5 makes each text row span the five dice columns of the image row.
        // Each dice image overrides this with colspan(1).
        table.defaults().padLeft(20).padRight(20).colspan(5);

        // Place the rules descriptions
        table.add(objectiveLabel).left().growX().expandY().left();
        table.row();
        // Five dice images from the atlas region whiteDice, at indices 1, 3, 6, 2 and 1. Each
        // image expands horizontally, so the row width is shared among them.
        table.add(UiHelpers.newImage(atlas.findRegion("whiteDice", 1))).expandX().colspan(1);
        table.add(UiHelpers.newImage(atlas.findRegion("whiteDice", 3))).expandX().colspan(1);
        table.add(UiHelpers.newImage(atlas.findRegion("whiteDice", 6))).expandX().colspan(1);
        table.add(UiHelpers.newImage(atlas.findRegion("whiteDice", 2))).expandX().colspan(1);
        table.add(UiHelpers.newImage(atlas.findRegion("whiteDice", 1))).expandX().colspan(1);
        table.row();
        table.add(scoringRulesLabel).left().growX().expandY();
        table.row();
        table.add(sectionSizesLabel).left().growX().expandY();
        // pack sizes the table to its preferred size now; setFillParent then resizes it to the
        // content pane during layout.
        table.pack();

        return table;
    }

    public final Table buildRollsPage(){
        ArrayList<Label> labels = new ArrayList<>();
        rollsLabel = new Label(
        "- Mỗi ván gồm nhiều lượt chơi. Ở mỗi lượt, người chơi có 3 cơ hội đổ xúc xắc, sau lượt thứ nhất, người chơi có thể khóa (mở khóa) các xúc xắc mà người chơi muốn, các viên xúc xắc bị khóa sẽ không bị thay đổi trong các lượt đổ xúc xắc sau.", labelStyle);
        choiceLabel = new Label("- Trong 3 lượt đổ xúc xắc, nếu người chơi đạt được kết quả xúc xắc người chơi muốn, họ có thể lựa chọn một ô trong các ô chưa được ghi điểm và ghi điểm vào ô đó", labelStyle);

        labels.add(rollsLabel);
        labels.add(choiceLabel);
        for(Label l : labels){
            // Slightly smaller scale, 0.57, than the first page's 0.6, for the longer text on this
            // page.
            l.setFontScale(0.57f);
            l.setAlignment(Align.left);
            l.setWrap(true);
        }

        Table table = new Table();
        table.setFillParent(true);
        table.top();

        table.defaults().padLeft(20).padRight(20).colspan(5);

        table.add(rollsLabel).left().growX().expandY().left();
        table.row();
        table.add(UiHelpers.newImage(atlas.findRegion("whiteDice", 1))).colspan(1);
        // A tint with alpha 0.5 draws these sixes at half opacity, set apart from the opaque 1 and
        // 2 in the same row.
        table.add(UiHelpers.newTintedImage(atlas.findRegion("whiteDice", 6), new Color(1f, 1f, 1f, .5f))).expandX().colspan(1);
        table.add(UiHelpers.newTintedImage(atlas.findRegion("whiteDice", 6), new Color(1f, 1f, 1f, .5f))).expandX().colspan(1);
        table.add(UiHelpers.newImage(atlas.findRegion("whiteDice", 2))).expandX().colspan(1);
        table.add(UiHelpers.newTintedImage(atlas.findRegion("whiteDice", 6), new Color(1f, 1f, 1f, .5f))).expandX().colspan(1);
        table.row();
        table.add(choiceLabel).left().growX().expandY();
        table.pack();

        return table;
    }

    public final Table buildEndPage(){
        ArrayList<Label> labels = new ArrayList<>();
        endRuleLabel = new Label("- Khi người chơi đã đổ hết 3 lượt, kể cả có đạt được kết quả mong muốn hay không, người chơi cũng buộc phải ghi điểm vào 1 ô chưa được ghi điểm", labelStyle);
        winnerLabel = new Label("Ván chơi sẽ kết thúc nếu các ô của các bảng điểm đều được ghi điểm. Người thắng cuộc là người ghi nhiều điểm nhất nếu trong trường hợp có hai người chơi tham gia.", labelStyle);

        labels.add(endRuleLabel);
        labels.add(winnerLabel);

        for(Label l : labels){
            // This page has only two paragraphs, so they get the larger 0.7 scale.
            l.setFontScale(0.7f);
            l.setAlignment(Align.left);
            l.setWrap(true);
        }

        Table table = new Table();
        table.setFillParent(true);
        table.top();

        table.defaults().padLeft(20).padRight(20).colspan(5);

        table.add(endRuleLabel).left().growX().expandY().left();
        table.row();
        table.add(winnerLabel).left().growX().expandY();
        table.pack();

        return table;
    }

    public final Table buildScoringPage(){
        ArrayList<Label> labels = new ArrayList<>();
        Array<ImageButton> sectionButtons = new Array<>();
        // This local Array hides the ruleLabels field inside this method. Adding to it does not
        // touch the field array built in the constructor.
        Array<Label> ruleLabels = new Array<>();

        scoringHeaderLabel = new Label("Cách tính điểm của các ô", labelStyle);
        lowerHeaderLabel = new Label("Phần dưới:", labelStyle);
        upperHeaderLabel = new Label("Phần trên:", labelStyle);
        labels.add(scoringHeaderLabel);
        labels.add(lowerHeaderLabel);
        labels.add(upperHeaderLabel);
        for(Label l : labels){
            l.setFontScale(0.6f);
            l.setAlignment(Align.left);
            l.setWrap(true);
        }
        // Overrides the left alignment the loop just set, so the heading is centered; putting this
        // call before the loop would let the loop undo it.
        scoringHeaderLabel.setAlignment(Align.center);

        sumHintLabel = new Label("Tổng điểm các xúc xắc có cùng mặt với ô tương ứng.", labelStyle);
        threeOfKindHintLabel = new Label("Nếu có 3 xúc xắc cùng mặt, tính tổng của tất cả xúc xắc", labelStyle);
        fourOfKindHintLabel = new Label("Nếu có 4 xúc xắc cùng mặt, tính tổng của tất cả xúc xắc", labelStyle);
        fullHouseHintLabel = new Label("Gồm 3 xúc xắc cùng mặt và 1 cặp, 25 điểm", labelStyle);
        ruleLabels.add(sumHintLabel);
        ruleLabels.add(threeOfKindHintLabel);
        ruleLabels.add(fourOfKindHintLabel);
        ruleLabels.add(fullHouseHintLabel);
        for(Label l : ruleLabels){
            // Hint text uses scale 0.5, smaller than the 0.6 headings, so the hints fit beside the
            // section icons.
            l.setFontScale(0.5f);
            l.setAlignment(Align.left);
            l.setWrap(true);
        }

        // Each style name is looked up in skin; if the skin has no style of that name, the
        // ImageButton constructor throws.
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
            // setTransform(true) is needed for setScale to change how a Group such as ImageButton
            // is drawn. The centered origin makes the 0.8 scale shrink each button around its
            // middle. The table still reserves each button's unscaled size.
            b.setTransform(true);
            b.setOrigin(Align.center);
            b.setScale(.8f);
        }


        // First line.
        Table upperLineRow = new Table();
        // Each row is its own nested Table, so its icon and hint are laid out apart from the outer
        // table's five-column defaults.
        upperLineRow.left();
        upperLineRow.add(sectionOne);
        // A dash between the sectionOne and sectionSix buttons; both share the single sum hint
        // placed after them.
        upperLineRow.add(new Label("-", labelStyle));
        upperLineRow.add(sectionSix);
        // grow lets the hint take whatever row width the icons leave, which the wrapping text
        // needs in order to break lines.
        upperLineRow.add(sumHintLabel).grow();
        sumHintLabel.pack();

        // Second line.
        Table threeKindRow = new Table();
        threeKindRow.left();

        threeKindRow.add(sectionThreeOfKind);
        threeKindRow.add(threeOfKindHintLabel).grow();
        threeOfKindHintLabel.pack();

        // Third line
        Table fourKindRow = new Table();
        fourKindRow.left();

        fourKindRow.add(sectionFourOfKind);
        fourKindRow.add(fourOfKindHintLabel).grow();
        fourOfKindHintLabel.pack();

        // Fourth line
        Table fullHouseRow = new Table();
        fullHouseRow.left();

        fullHouseRow.add(sectionFullHouse);
        fullHouseRow.add(fullHouseHintLabel).grow();
        fullHouseHintLabel.pack();

        // Table itself
        Table table = new Table();
        table.setFillParent(true);
        table.top();
        // Same defaults as the text pages: every nested row spans five columns, so it occupies a
        // full line of the outer table.
        table.defaults().padLeft(20).padRight(20).colspan(5);

        table.add(scoringHeaderLabel).left().growX();
        table.row();

        // padTop(10) separates each section heading from the row above it.
        table.add(lowerHeaderLabel).left().growX().padTop(10);
        table.row();
        table.add(upperLineRow).left().fillX();
        table.row();
        table.add(upperHeaderLabel).left().growX().padTop(10);
        table.row();
        // expandY on these last three rows shares the leftover page height among them, while the
        // header rows keep their preferred height.
        table.add(threeKindRow).fillX().expandY();
        table.row();
        table.add(fourKindRow).fillX().expandY();
        table.row();
        table.add(fullHouseRow).fillX().expandY();
        // layout runs before pack so that the nested tables and wrapped labels already have sizes
        // when the preferred size is computed.
        table.layout();
        table.pack();

        return table;
    }

    public final Table buildStraightsPage(){
        Array<ImageButton> sectionButtons = new Array<>();
        Array<Label> ruleLabels = new Array<>();

        smallStraightHintLabel = new Label("4 xúc xắc có nút liên tục, 30 điểm", labelStyle);
        largeStraightHintLabel = new Label("5 xúc xắc có nút liên tục, 40 điểm", labelStyle);
        yatzyHintLabel = new Label("5 xúc xắc có cùng mặt, 50 điểm", labelStyle);
        chanceHintLabel = new Label("Tổng của tất cả xúc xắc", labelStyle);
        ruleLabels.add(smallStraightHintLabel);
        ruleLabels.add(largeStraightHintLabel);
        ruleLabels.add(yatzyHintLabel);
        ruleLabels.add(chanceHintLabel);
        for(Label l : ruleLabels){
            l.setFontScale(0.6f);
            l.setAlignment(Align.left);
            l.setWrap(true);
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
            b.setTransform(true);
            b.setOrigin(Align.center);
            b.setScale(.8f);
        }

        Table smallStraightTable = new Table();
        smallStraightTable.left();
        smallStraightTable.add(smallStraight);
        // The colon separator gets 10 pixels of padding on its left and 20 on its right, spacing
        // the icon from the hint text; the other three rows repeat this.
        smallStraightTable.add(new Label(":", labelStyle)).padLeft(10).padRight(20);
        smallStraightTable.add(smallStraightHintLabel).grow();
        smallStraightHintLabel.pack();

        Table largeStraightTable = new Table();
        largeStraightTable.left();
        largeStraightTable.add(largeStraight);
        largeStraightTable.add(new Label(":", labelStyle)).padLeft(10).padRight(20);
        largeStraightTable.add(largeStraightHintLabel).grow();
        largeStraightHintLabel.pack();

        Table yatzyTable = new Table();
        yatzyTable.left();
        yatzyTable.add(yatzy);
        yatzyTable.add(new Label(":", labelStyle)).padLeft(10).padRight(20);
        yatzyTable.add(yatzyHintLabel).grow();
        yatzyHintLabel.pack();

        Table chanceTable = new Table();
        chanceTable.left();
        chanceTable.add(chance);
        chanceTable.add(new Label(":", labelStyle)).padLeft(10).padRight(20);
        chanceTable.add(chanceHintLabel).grow();
        chanceHintLabel.pack();

        Table table = new Table();
        table.setFillParent(true);
        table.top();
        table.defaults().padLeft(20).padRight(20).colspan(5);

        // As on the scoring page, each nested row fills the width and expands vertically,
        // spreading the four rows down the page.
        table.add(smallStraightTable).left().growX().expandY();
        table.row();
        table.add(largeStraightTable).fillX().expandY();
        table.row();
        table.add(yatzyTable).fillX().expandY();
        table.row();
        table.add(chanceTable).fillX().expandY();
        table.layout();
        table.pack();

        return table;
    }

    public final Table buildBonusPage(){
        ArrayList<Label> labels = new ArrayList<>();
        bonusTitleLabel = new Label("Điểm thưởng", labelStyle);
        yatzyBonusLabel = new Label("- Khi người chơi đã ghi 50 điểm vào ô Yatzy, nếu người chơi đó đổ được thêm Yatzy lần nữa, dù bất kì ghi điểm vào ô nào, người chơi đó vẫn sẽ được thưởng thêm 50 điểm.", labelStyle);
        upperBonusLabel = new Label("- Nếu người chơi đạt được tổng điểm 63 trong phần dưới của bảng điểm, người chơi đó sẽ được thưởng thêm 35 điểm", labelStyle);

        // The title is not in the loop below, so its centered alignment is kept.
        bonusTitleLabel.setAlignment(Align.center);

        labels.add(yatzyBonusLabel);
        labels.add(upperBonusLabel);
        for(Label l : labels){
            l.setFontScale(0.7f);
            l.setAlignment(Align.left);
            l.setWrap(true);
        }

        Table table = new Table();
        table.setFillParent(true);
        table.top();
        // No colspan default here: this page is one column of labels, so nothing needs to span.
        table.defaults().padLeft(20).padRight(20);

        table.add(bonusTitleLabel).growX().left();
        table.row();
        table.add(yatzyBonusLabel).growX().left().expandY();
        table.row();
        table.add(upperBonusLabel).growX().left().expandY();
        table.pack();

        return table;
    }

    public final void registerListeners(){
        // The red button steps back and the green button steps forward; the disabled states in the
        // navigation methods follow this pairing.
        getRedButton().addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // RulesScreen.this is needed because inside the anonymous ClickListener a plain
                // this would refer to the listener, not the screen.
                onPrevClicked(RulesScreen.this);
            }
        });

        getGreenButton().addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onNextClicked(RulesScreen.this);
            }
        });

        getCloseButton().addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onCloseClicked(RulesScreen.this);
            }
        });
    }

    /**
     * Each static handler takes the screen as an argument and forwards the call to its instance
     * method.
     */
    public static void onNextClicked(RulesScreen rules){
        rules.showNextPage();
    }

    public static void onPrevClicked(RulesScreen rules){
        rules.showPreviousPage();
    }

    public static void onCloseClicked(RulesScreen rules){
        rules.onClose();
    }

    public void refreshTexts() {
        // The bundle must already be loaded in assets; AssetManager.get throws if it is not.
        final I18NBundle bundle = assets.get(AssetHelper.bundle);

        // Every refresh starts back at the first page, so the button states set below must match
        // index 0.
        for(Table t : pages) {
            t.setVisible(false);
        }
        pages.get(0).setVisible(true);
        pageIndex = 0;

        // The title and both button texts come from the bundle and are upper-cased for display.
        setTitleText(bundle.get("rules").toUpperCase());

        // These calls mirror the state at pageIndex 0: the red button gets setDisabled(true) as it does in
        // showPreviousPage when the first page is reached, and the green button gets setDisabled(false).
        getRedButton().setDisabled(true);
        getGreenButton().setDisabled(false);
        getGreenButton().setColor(Color.WHITE);

        getRedButtonLabel().setText(bundle.get("back").toUpperCase());
        getGreenButton().setText(bundle.get("next").toUpperCase());

        // Update the rule text
        for(int i = 0; i < ruleLabels.length; i++){
            // I18NBundle.get throws MissingResourceException for an absent key, so every entry in
            // ruleKeys must exist in the bundle.
            ruleLabels[i].setText(bundle.get(ruleKeys[i]));
        }
    }

}
