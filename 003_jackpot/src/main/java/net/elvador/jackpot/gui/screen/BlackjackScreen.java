/*
 * Client-side blackjack screen that draws an animated dealer model, a sideways deck, both hands
 * with their totals and the role or action buttons, and sends numbered action packets for the
 * menu's block position. Each container tick, syncHandsToQueue compares the menu's hands with the
 * last-seen copies and queues new cards as PendingDeal entries. containerTick then takes one entry
 * at a time, starts a dealer animation and, near its end, stamps the card into animatingDrawCards
 * with the current tick. render and drawHand hide queued cards, slide stamped cards out from the
 * deck and count only arrived cards in the totals. While the queue or a current deal exists,
 * isDealingQueueBlocking disables the buttons, the deck click and the space key.
 */
package net.elvador.jackpot.gui.screen;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvador.jackpot.block.entity.CardDeckBlockEntity;
import net.elvador.jackpot.entity.custom.DealerEntity;
import net.elvador.jackpot.entity.model.DealerModel;
import net.elvador.jackpot.gui.menu.BlackjackMenu;
import net.elvador.jackpot.network.JackpotPacketHandler;
import net.elvador.jackpot.registry.JackpotEntityTypes;
import net.elvador.jackpot.registry.JackpotSoundEvents;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class BlackjackScreen extends AbstractContainerScreen<BlackjackMenu>
{
	/**
	 * One of four dealer skins; init picks one at random each time it runs and stores it in
	 * activeDealerTexture.
	 */
	private static final ResourceLocation TEXTURE_BLUE	= ResourceLocation.fromNamespaceAndPath("jackpot", "textures/entity/dealing_blue.png");
	private static final ResourceLocation TEXTURE_GREEN	= ResourceLocation.fromNamespaceAndPath("jackpot", "textures/entity/dealing_green.png");
	private static final ResourceLocation TEXTURE_RED	= ResourceLocation.fromNamespaceAndPath("jackpot", "textures/entity/dealing_red.png");
	private static final ResourceLocation TEXTURE_YELLOW= ResourceLocation.fromNamespaceAndPath("jackpot", "textures/entity/dealing_yellow.png");
	
	/**
	 * Base card size in GUI pixels before uiScale; at screen height 300 the scale is 0.6, giving
	 * (int)21.6 = 21 by (int)43.2 = 43.
	 */
	private static final int CARD_WIDTH						= 36;
	private static final int CARD_HEIGHT					= 72;
	/**
	 * The card is stamped this many ticks before the dealer animation ends, so an 8-tick deal
	 * releases its card when 7 ticks have elapsed.
	 */
	private static final int CARDS_FIRE_TICKS_BEFORE_END	= 1;
	/**
	 * Duration of a card's slide from the deck to its slot; for the first half of it the card
	 * shows its back.
	 */
	private static final float CARD_SLIDE_TICKS				= 6.0f;
	
	private static final float TOTAL_UPDATE_TICKS_BEFORE_END= 2.0f;
	
	private Button hitButton;
	private Button standButton;
	private Button dealerButton;
	private Button playerButton;
	
	/**
	 * Keys are "p_" or "d_", then the hand index, "_" and the card string, each mapped to the tick
	 * the card left the deck; drawHand removes a key once its slide is over.
	 */
	private final Map<String, Integer> animatingDrawCards = new HashMap<>();
	/**
	 * Last-seen copies of the menu hands, used to spot a new round (a changed first player card)
	 * and cards appended since the last sync.
	 */
	private List<String> previousPlayerHand				= new ArrayList<>();
	private List<String> previousDealerHand				= new ArrayList<>();
	/**
	 * Starts at -1 so the first sync can never match the 1-to-0 state change that starts the
	 * dealer flip.
	 */
	private int previousGameState						= -1;
	
	/**
	 * Tick at which gameState went from 1 to 0; drawHand animates the dealer's second card only
	 * while this is above 0, so 0 means no flip.
	 */
	private int dealerFlipStartTick = 0;
	
	private DealerEntity dummyDealer;
	private DealerModel<DealerEntity> dealerModel;
	/**
	 * Screen clock, advanced once per container tick; render adds partialTick to it for smooth
	 * motion.
	 */
	private int dummyTickCount = 0;
	
	/**
	 * One card waiting for its dealer hand-off animation; cardFired becomes true once the card has
	 * been stamped into animatingDrawCards.
	 */
	private static class PendingDeal
	{
		boolean isPlayer;
		int index;
		String card;
		boolean cardFired;
		
		PendingDeal(boolean isPlayer, int index, String card)
		{
			this.isPlayer 	= isPlayer;
			this.index 		= index;
			this.card 		= card;
			this.cardFired 	= false;
		}
	}
	
	/**
	 * FIFO of cards still to be dealt; currentDeal holds the one whose animation is running and is
	 * null between deals.
	 */
	private final List<PendingDeal> pendingDeals	= new ArrayList<>();
	private PendingDeal currentDeal					= null;
	private int currentAnimTicksElapsed				= 0;
	private int currentAnimTotalTicks				= 0;
	/**
	 * Animation name passed to DealerModel.playDealingAnim; the "fix_bow" and "idle" values also
	 * run their own timers at the end of containerTick.
	 */
	private String currentAnimType					= "";
	/**
	 * Counts deals other than the player's first card and alternates them between the "right" and
	 * "middle" animations.
	 */
	private int dealingCycle						= 0;
	
	/**
	 * True if the queue was busy on the previous tick, so containerTick can detect the tick on
	 * which it empties.
	 */
	private boolean wasDealing						= false;
	private boolean isDealingQueueBlocking			= false;
	private ResourceLocation activeDealerTexture	= TEXTURE_BLUE;
	
	public BlackjackScreen(BlackjackMenu menu, Inventory playerInventory, Component title)
	{
		super(menu, playerInventory, title);
		// With zero image size, AbstractContainerScreen centres leftPos and topPos on the screen;
		// all drawing here works from width and height instead.
		this.imageWidth		= 0;
		this.imageHeight	= 0;
	}
	
	@Override
	protected void init()
	{
		super.init();
		
		int centerX	= this.width / 2;
		int centerY	= this.height / 2;
		
		// The level may be absent, in which case the blue skin stays.
		if(this.minecraft != null && this.minecraft.level != null)
		{
			ResourceLocation[] textures	= { TEXTURE_BLUE, TEXTURE_GREEN, TEXTURE_RED, TEXTURE_YELLOW };
			
			this.activeDealerTexture	= textures[this.minecraft.level.random.nextInt(textures.length)];
		}
		
		// Action codes sent by this screen: 0 from the Deal/Hit button, 1 Stand, 4 and 5 the role
		// buttons, 3 the deck click or space key, and 2 once from init; render later changes this
		// button's label.
		this.hitButton = this.addRenderableWidget(Button.builder(Component.literal("Deal"),
				(button) ->
				{
					PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundBlackjackActionPacket(this.menu.getBlockPos(), 0));
				})
			.bounds(centerX - 65, this.height - 30, 60, 20)
			.build());
		
		this.standButton = this.addRenderableWidget(Button.builder(Component.literal("Stand"),
				(button) ->
				{
					PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundBlackjackActionPacket(this.menu.getBlockPos(), 1));
				})
			.bounds(centerX + 5, this.height - 30, 60, 20)
			.build());
		
		this.dealerButton = this.addRenderableWidget(Button.builder(Component.literal("Play as Dealer"),
				(button) ->
				{
					PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundBlackjackActionPacket(this.menu.getBlockPos(), 4));
				})
			.bounds(centerX - 65, centerY - 25, 130, 20)
			.build());
		
		this.playerButton = this.addRenderableWidget(Button.builder(Component.literal("Play as Player"),
				(button) ->
				{
					PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundBlackjackActionPacket(this.menu.getBlockPos(), 5));
				})
			.bounds(centerX - 65, centerY + 5, 130, 20)
			.build());
		
		// Sent each time init runs, without waiting for any click.
		PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundBlackjackActionPacket(this.menu.getBlockPos(), 2));
	}
	
	/**
	 * Called from both containerTick and render, so a card that arrives between ticks is already
	 * queued, and hidden by drawHand, in the same frame it first appears.
	 */
	private void syncHandsToQueue()
	{
		// The round ending (state 1 to 0) starts the dealer's second-card flip from the current
		// tick and plays the slide sound.
		if(this.previousGameState == 1 && this.menu.gameState == 0)
		{
			this.dealerFlipStartTick = this.dummyTickCount;
			
			if(this.minecraft != null && this.minecraft.player != null)
			{
				this.minecraft.player.playSound(JackpotSoundEvents.DEALER_CARD_SLIDE.value(), 1.0f, 1.0f);
			}
		}
		
		this.previousGameState = this.menu.gameState;
		
		// A new round is detected when the player's first card changes or nothing was seen before;
		// the old animations are dropped and the opening cards are queued alternately: player 0,
		// dealer 0, player 1, dealer 1.
		if(!this.menu.playerHand.isEmpty() && (this.previousPlayerHand.isEmpty() || !this.menu.playerHand.get(0).equals(this.previousPlayerHand.get(0))))
		{
			this.animatingDrawCards.clear();
			this.pendingDeals.clear();
			this.currentDeal = null;
			
			if(this.menu.playerHand.size() >= 1) this.pendingDeals.add(new PendingDeal(true, 0, this.menu.playerHand.get(0)));
			if(this.menu.dealerHand.size() >= 1) this.pendingDeals.add(new PendingDeal(false, 0, this.menu.dealerHand.get(0)));
			if(this.menu.playerHand.size() >= 2) this.pendingDeals.add(new PendingDeal(true, 1, this.menu.playerHand.get(1)));
			if(this.menu.dealerHand.size() >= 2) this.pendingDeals.add(new PendingDeal(false, 1, this.menu.dealerHand.get(1)));
			
			// The copies take the full hands, so only cards added after this snapshot reach the
			// else branch on later calls.
			this.previousPlayerHand		= new ArrayList<>(this.menu.playerHand);
			this.previousDealerHand		= new ArrayList<>(this.menu.dealerHand);
			// Clears any flip left from the previous round so the new dealer second card is drawn
			// without it.
			this.dealerFlipStartTick	= 0;
		}
		else
		{
			// Only appended cards are queued, from the old size up to the new size; growing from 2
			// to 3 cards queues index 2 only, and a shrinking hand just refreshes the copy.
			if(!this.menu.playerHand.equals(this.previousPlayerHand))
			{
				for(int i = this.previousPlayerHand.size(); i < this.menu.playerHand.size(); i++)
				{
					this.pendingDeals.add(new PendingDeal(true, i, this.menu.playerHand.get(i)));
				}
				
				this.previousPlayerHand = new ArrayList<>(this.menu.playerHand);
			}
			
			if(!this.menu.dealerHand.equals(this.previousDealerHand))
			{
				for(int i = this.previousDealerHand.size(); i < this.menu.dealerHand.size(); i++)
				{
					this.pendingDeals.add(new PendingDeal(false, i, this.menu.dealerHand.get(i)));
				}
				
				this.previousDealerHand = new ArrayList<>(this.menu.dealerHand);
			}
		}
		
		// Refreshed here as well so a render-time sync blocks input in the same frame.
		this.isDealingQueueBlocking = !this.pendingDeals.isEmpty() || this.currentDeal != null;
	}
	
	@Override
	protected void containerTick()
	{
		super.containerTick();
		
		this.dummyTickCount++;
		
		this.syncHandsToQueue();
		
		// Only one deal runs at a time; the next entry starts on the first tick after currentDeal
		// is cleared.
		if(this.currentDeal == null && !this.pendingDeals.isEmpty())
		{
			this.currentDeal		= this.pendingDeals.remove(0);
			this.currentAnimTicksElapsed = 0;
			
			// The player's first card uses "left" (8 ticks); other cards alternate "right" (8) and
			// "middle" (7), so a fresh screen deals p0 left, d0 right, p1 middle, d1 right.
			if(this.currentDeal.index == 0 && this.currentDeal.isPlayer)
			{
				this.currentAnimType 		= "left";
				this.currentAnimTotalTicks 	= 8;
			}
			else
			{
				int cycle = this.dealingCycle % 2;
				if(cycle == 0)
				{
					this.currentAnimType 		= "right";
					this.currentAnimTotalTicks 	= 8;
				}
				else
				{
					this.currentAnimType 		= "middle";
					this.currentAnimTotalTicks 	= 7;
				}
				
				this.dealingCycle++;
			}
			
			// The model is built lazily in render and may still be null; the deal timing then runs
			// without an animation.
			if(this.dealerModel != null)
			{
				this.dealerModel.playDealingAnim(this.currentAnimType, this.dummyTickCount);
			}
			
			if(this.minecraft != null && this.minecraft.player != null)
			{
				this.minecraft.player.playSound(JackpotSoundEvents.DEALER_CARD_SLIDE.value(), 1.0f, 1.0f);
			}
		}
		
		if(this.currentDeal != null)
		{
			this.currentAnimTicksElapsed++;
			
			// For a 7-tick "middle" deal this fires when 6 ticks have elapsed; from then on
			// isCardInQueue stops reporting the card and drawHand slides it out from the deck.
			if(this.currentAnimTicksElapsed >= this.currentAnimTotalTicks - CARDS_FIRE_TICKS_BEFORE_END && !this.currentDeal.cardFired)
			{
				String animKey							= (this.currentDeal.isPlayer ? "p_" : "d_") + this.currentDeal.index + "_" + this.currentDeal.card;
				this.animatingDrawCards.put(animKey, this.dummyTickCount);
				this.currentDeal.cardFired						= true;
			}
			
			// Clearing here lets the next queued card start on the following tick.
			if(this.currentAnimTicksElapsed >= this.currentAnimTotalTicks)
			{
				this.currentDeal = null;
			}
		}
		
		this.isDealingQueueBlocking = !this.pendingDeals.isEmpty() || this.currentDeal != null;
		
		// On the tick the queue empties the dealer plays "fix_bow" (25 ticks) with 10% chance,
		// otherwise "idle" (10 ticks); both end in "idle_hold".
		if(!this.isDealingQueueBlocking && this.wasDealing)
		{
			if(this.minecraft != null && this.minecraft.level != null && this.minecraft.level.random.nextFloat() < 0.1f)
			{
				this.currentAnimType 		= "fix_bow";
				this.currentAnimTotalTicks 	= 25;
				this.currentAnimTicksElapsed = 0;
				
				if(this.dealerModel != null)
				{
					this.dealerModel.playDealingAnim("fix_bow", this.dummyTickCount);
				}
			}
			else
			{
				this.currentAnimType 		= "idle";
				this.currentAnimTotalTicks 	= 10;
				this.currentAnimTicksElapsed = 0;
				
				if(this.dealerModel != null)
				{
					this.dealerModel.playDealingAnim("idle", this.dummyTickCount);
				}
			}
			
			this.wasDealing = false;
		}
		else if(this.isDealingQueueBlocking)
		{
			this.wasDealing = true;
		}
		
		// These timers run only for the post-deal animations; during a deal currentAnimType is
		// left, right or middle and neither block matches.
		if(this.currentAnimType.equals("fix_bow"))
		{
			this.currentAnimTicksElapsed++;
			
			if(this.currentAnimTicksElapsed >= this.currentAnimTotalTicks)
			{
				this.currentAnimType 		= "idle";
				this.currentAnimTotalTicks 	= 10;
				this.currentAnimTicksElapsed = 0;
				
				if(this.dealerModel != null)
				{
					this.dealerModel.playDealingAnim("idle", this.dummyTickCount);
				}
			}
		}
		
		// Because this check follows the fix_bow one, the tick that switches fix_bow to idle also
		// counts as the first idle tick.
		if(this.currentAnimType.equals("idle"))
		{
			this.currentAnimTicksElapsed++;
			
			if(this.currentAnimTicksElapsed >= this.currentAnimTotalTicks)
			{
				this.currentAnimType = "idle_hold";
				
				if(this.dealerModel != null)
				{
					this.dealerModel.playDealingAnim("idle_hold", this.dummyTickCount);
				}
			}
		}
	}
	
	/**
	 * Cards are "rank_suit" strings with an optional "#cheat" marker; face cards and 10 count 10,
	 * aces 11, numeric ranks their value, unparseable ranks 0, and strings without "_" are
	 * skipped, so an empty hand is 0.
	 */
	private int getBlackjackValue(List<String> hand)
	{
		int total	= 0;
		int aces	= 0;
		
		for(String card : hand)
		{
			String cleanCard	= card.replace("#cheat", "");
			String[] parts		= cleanCard.split("_");
			
			if(parts.length >= 2)
			{
				String rank	= parts[0];
				
				if(rank.equals("jack") || rank.equals("queen") || rank.equals("king") || rank.equals("10"))
				{
					total += 10;
				}
				else if(rank.equals("ace"))
				{
					total += 11;
					aces++;
				}
				else
				{
					try
					{
						total += Integer.parseInt(rank);
					}
					catch(NumberFormatException e)
					{
					}
				}
			}
		}
		
		// Each ace drops from 11 to 1 while the total exceeds 21: ace, ace, 9 gives 31, then 21,
		// and the loop stops.
		while(total > 21 && aces > 0)
		{
			total -= 10;
			aces--;
		}
		
		return total;
	}
	
	/**
	 * True while the card at this side and index waits in the queue, or is the current deal and
	 * not yet fired; drawHand skips such cards and totals leave them out.
	 */
	private boolean isCardInQueue(boolean isPlayer, int index)
	{
		if(this.currentDeal != null && this.currentDeal.isPlayer == isPlayer && this.currentDeal.index == index && !this.currentDeal.cardFired)
		{
			return true;
		}
		
		for(PendingDeal pd : this.pendingDeals)
		{
			if(pd.isPlayer == isPlayer && pd.index == index)
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * A card counts toward the totals once it is out of the queue and, if still sliding, at least
	 * 4 ticks past its stamp, two ticks before the 6-tick slide ends; cards whose key is gone
	 * count at once.
	 */
	private boolean isCardVisibleAndArrived(boolean isPlayer, int index, String card, float currentTickTime)
	{
		if(this.isCardInQueue(isPlayer, index))
		{
			return false;
		}
		
		String animKey = (isPlayer ? "p_" : "d_") + index + "_" + card;
		
		if(this.animatingDrawCards.containsKey(animKey))
		{
			int startTick = this.animatingDrawCards.get(animKey);
			
			if(currentTickTime < startTick)
			{
				return false;
			}
			
			if(currentTickTime - startTick < 4.0F)
			{
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button)
	{
		// During a deal only the default handling runs, so the deck cannot be clicked.
		if(this.isDealingQueueBlocking)
		{
			return super.mouseClicked(mouseX, mouseY, button);
		}
		
		// Left click on the deck, for role 1 in mode 1, sends action 3; the hit box repeats
		// render's layout. At width 800 and height 500: scale 1, deckX 492, deckY 150, box x 474
		// to 546 and y 168 to 204.
		if(this.menu.blackjackMode == 1 && this.menu.role == 1 && button == 0)
		{
			float uiScale		= Math.min(1.5F, Math.max(0.5F, this.height / 500.0F));
			int cardW			= (int)(CARD_WIDTH * uiScale);
			int cardH			= (int)(CARD_HEIGHT * uiScale);
			
			int centerX			= this.width / 2;
			int deckX			= centerX - (cardW / 2) + (int)(110 * uiScale);
			int deckY			= (int)(this.height * 0.30F); 
			
			// The deck is drawn rotated 90 degrees, so width and height swap around its centre
			int rotatedDeckLeft	= deckX + (cardW / 2) - (cardH / 2);
			int rotatedDeckRight= deckX + (cardW / 2) + (cardH / 2);
			int rotatedDeckTop	= deckY + (cardH / 2) - (cardW / 2);
			int rotatedDeckBottom = deckY + (cardH / 2) + (cardW / 2);
			
			if(mouseX >= rotatedDeckLeft && mouseX <= rotatedDeckRight && mouseY >= rotatedDeckTop && mouseY <= rotatedDeckBottom)
			{
				PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundBlackjackActionPacket(this.menu.getBlockPos(), 3));
				return true;
			}
		}
		
		return super.mouseClicked(mouseX, mouseY, button);
	}
	
	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers)
	{
		if(this.isDealingQueueBlocking)
		{
			return super.keyPressed(keyCode, scanCode, modifiers);
		}
		
		if(this.menu.blackjackMode == 1 && this.menu.role == 1)
		{
			// 32 is the GLFW code for the space key.
			if(keyCode == 32)
			{
				PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundBlackjackActionPacket(this.menu.getBlockPos(), 3));
				return true;
			}
		}
		return super.keyPressed(keyCode, scanCode, modifiers);
	}
	
	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick)
	{
		// Syncing again here hides a card that arrived since the last tick before drawHand could
		// draw it unanimated.
		this.syncHandsToQueue();
		
		int centerX		= this.width / 2;
		int centerY		= this.height / 2;
		float currentTickTime = this.dummyTickCount + partialTick;
		
		// uiScale is height / 500 clamped to 0.5 to 1.5: height 240 gives 0.5 (from 0.48), height
		// 900 gives 1.5 (from 1.8).
		float uiScale	= Math.min(1.5F, Math.max(0.5F, this.height / 500.0F));
		int cardW		= (int)(CARD_WIDTH * uiScale);
		int cardH		= (int)(CARD_HEIGHT * uiScale);
		
		int deckX		= centerX - (cardW / 2) + (int)(110 * uiScale);
		int deckY		= (int)(this.height * 0.30F);
		
		// Row positions are fractions of the screen height, so the layout stretches with the
		// window.
		int dealerY		= (int)(this.height * 0.42F);
		int playerY		= (int)(this.height * 0.70F);
		int dealerModelY= (int)(this.height * 0.23F);
		
		// Every case except role 0 in mode 1 shows the table; that one case shows role selection
		// in the else branch.
		if(this.menu.blackjackMode != 1 || this.menu.role != 0)
		{
			this.dealerButton.visible	= false;
			this.playerButton.visible	= false;
			
			boolean canInteract = !this.isDealingQueueBlocking;
			
			if(this.menu.blackjackMode == 1)
			{
				if(this.menu.role == 1)
				{
					this.hitButton.visible		= false;
					this.standButton.visible	= false;
				}
				else if(this.menu.role == 2)
				{
					this.hitButton.visible		= true;
					this.standButton.visible	= true;
					
					// Role 2 buttons stay visible but inactive between rounds; in a round Hit
					// needs no pending hit, no stand and a total under 21, Stand the first two.
					if(this.menu.gameState == 0)
					{
						this.hitButton.active		= false;
						this.standButton.active		= false;
					}
					else
					{
						this.hitButton.setMessage(Component.literal("Hit"));
						this.hitButton.active		= canInteract && !this.menu.playerWantsHit && !this.menu.playerStood && this.getBlackjackValue(this.menu.playerHand) < 21;
						this.standButton.active		= canInteract && !this.menu.playerWantsHit && !this.menu.playerStood;
					}
				}
				else
				{
					this.hitButton.visible		= false;
					this.standButton.visible	= false;
				}
			}
			else
			{
				// Outside mode 1 both buttons always show; between rounds Hit reads "Deal" before
				// any hand exists and "Play Again" after.
				this.hitButton.visible		= true;
				this.standButton.visible	= true;
				
				if(this.menu.gameState == 0)
				{
					this.hitButton.setMessage(Component.literal(this.menu.playerHand.isEmpty() ? "Deal" : "Play Again"));
					this.hitButton.active		= canInteract;
					this.standButton.active		= false;
				}
				else
				{
					this.hitButton.setMessage(Component.literal("Hit"));
					this.hitButton.active		= canInteract && this.getBlackjackValue(this.menu.playerHand) < 21;
					this.standButton.active		= canInteract;
				}
			}
			
			// Buttons are drawn here, so the model, deck, cards and text below are drawn over
			// them.
			super.render(guiGraphics, mouseX, mouseY, partialTick);
			
			// The model and dummy entity are created on first render; until then the model is
			// skipped.
			if(this.dealerModel == null && this.minecraft != null)
			{
				this.dealerModel = new DealerModel<>(this.minecraft.getEntityModels().bakeLayer(DealerModel.LAYER_LOCATION));
				this.dealerModel.setLegsVisible(false);
			}
			
			if(this.dummyDealer == null && this.minecraft != null && this.minecraft.level != null)
			{
				this.dummyDealer = JackpotEntityTypes.DEALER.get().create(this.minecraft.level);
			}
			
			if(this.dummyDealer != null && this.dealerModel != null && this.minecraft.player != null)
			{
				// Prior position fields match the current ones and body rotation is zeroed so
				// nothing is interpolated; tickCount copies the screen clock.
				this.dummyDealer.setPos(this.minecraft.player.getX(), this.minecraft.player.getY(), this.minecraft.player.getZ() - 3.0);
				
				this.dummyDealer.xo			= this.dummyDealer.getX();
				this.dummyDealer.yo			= this.dummyDealer.getY();
				this.dummyDealer.zo			= this.dummyDealer.getZ();
				this.dummyDealer.yBodyRot	= 0;
				this.dummyDealer.yBodyRotO	= 0;
				this.dummyDealer.tickCount	= this.dummyTickCount;
				
				this.dealerModel.setupAnim(this.dummyDealer, 0, 0, currentTickTime, 0, 0);
				
				// The negative Y scale flips model space, whose y grows downward the other way,
				// then the rotations turn it to the viewer with a 10-degree tilt about X.
				float modelScale = this.height / 4.5f;
				
				guiGraphics.pose().pushPose();
				guiGraphics.pose().translate(centerX - 5, dealerModelY, 50.0F);
				guiGraphics.pose().scale(modelScale, -modelScale, modelScale);
				guiGraphics.pose().mulPose(Axis.XP.rotationDegrees(10.0F));
				guiGraphics.pose().mulPose(Axis.YP.rotationDegrees(180.0F));
				guiGraphics.pose().mulPose(Axis.ZN.rotationDegrees(180.0F));
				
				Lighting.setupForEntityInInventory();
				
				VertexConsumer vertexconsumer = guiGraphics.bufferSource().getBuffer(RenderType.entityTranslucent(this.activeDealerTexture));
				
				this.dealerModel.renderToBuffer(guiGraphics.pose(), vertexconsumer, 15728880, OverlayTexture.NO_OVERLAY, -1);
				
				// Flushing draws the buffered model while inventory lighting is still set, before
				// the lighting is switched back.
				guiGraphics.flush();
				Lighting.setupFor3DItems();
				guiGraphics.pose().popPose();
			}
			
			// A card whose key holds "#cheat" and is within its 6-tick slide makes the deck hop by
			// sin(t·π): at t = 0.5 and scale 1 it rises 6 px and shifts 3 px left.
			boolean hasCheatAnim = false;
			float cheatT = 0;
			
			for(Map.Entry<String, Integer> entry : this.animatingDrawCards.entrySet())
			{
				if(entry.getKey().contains("#cheat"))
				{
					float elapsedTicks = currentTickTime - entry.getValue();
					
					if(elapsedTicks >= 0 && elapsedTicks < CARD_SLIDE_TICKS)
					{
						hasCheatAnim = true;
						cheatT = elapsedTicks / CARD_SLIDE_TICKS;
						break;
					}
				}
			}
			
			ResourceLocation deckTex = ResourceLocation.fromNamespaceAndPath("jackpot", "textures/gui/cards/back.png");
			
			int currentDeckX = deckX;
			int currentDeckY = deckY;
			
			if(hasCheatAnim)
			{
				currentDeckY -= (int)(Math.sin(cheatT * Math.PI) * (CARD_SLIDE_TICKS * uiScale));
				currentDeckX -= (int)(Math.sin(cheatT * Math.PI) * (3.0F * uiScale));
			}
			
			// The deck is drawn rotated 90 degrees about its own centre, which is why the click
			// box swaps width and height.
			guiGraphics.pose().pushPose();
			guiGraphics.pose().translate(currentDeckX + cardW / 2.0F, currentDeckY + cardH / 2.0F, 0.0F);
			guiGraphics.pose().mulPose(Axis.ZP.rotationDegrees(90.0F));
			guiGraphics.blit(deckTex, -cardW / 2, -cardH / 2, 0, 0, cardW, cardH, cardW, cardH);
			guiGraphics.pose().popPose();
			
			// The dealer's second card stays face down during a round, except for the client in
			// role 1 of mode 1.
			boolean hideDealerCard = this.menu.gameState == 1 && (this.menu.blackjackMode == 0 || this.menu.role != 1);
			
			this.drawHand(guiGraphics, this.menu.dealerHand, centerX, dealerY, hideDealerCard, false, deckX, deckY, currentTickTime, cardW, cardH);
			this.drawHand(guiGraphics, this.menu.playerHand, centerX, playerY, false, true, deckX, deckY, currentTickTime, cardW, cardH);
			
			// Totals use only arrived cards, so the numbers change as cards land, not when the
			// server's hand changes.
			List<String> visibleDealerHand = new ArrayList<>();
			for(int i = 0; i < this.menu.dealerHand.size(); i++)
			{
				if(this.isCardVisibleAndArrived(false, i, this.menu.dealerHand.get(i), currentTickTime))
				{
					visibleDealerHand.add(this.menu.dealerHand.get(i));
				}
			}
			
			List<String> visiblePlayerHand = new ArrayList<>();
			for(int i = 0; i < this.menu.playerHand.size(); i++)
			{
				if(this.isCardVisibleAndArrived(true, i, this.menu.playerHand.get(i), currentTickTime))
				{
					visiblePlayerHand.add(this.menu.playerHand.get(i));
				}
			}
			
			if(!visibleDealerHand.isEmpty())
			{
				String dealerTotalText;
				
				// Hidden-card cases match hideDealerCard: only the first visible card's value is
				// shown, followed by "+ ?".
				if(this.menu.gameState == 1 && visibleDealerHand.size() >= 1 && (this.menu.blackjackMode == 0 || this.menu.role != 1))
				{
					int firstCardVal	= this.getBlackjackValue(visibleDealerHand.subList(0, 1));
					dealerTotalText		= "Dealer: " + firstCardVal + " + ?";
				}
				else
				{
					dealerTotalText = "Dealer: " + this.getBlackjackValue(visibleDealerHand);
				}
				
				guiGraphics.drawCenteredString(this.font, dealerTotalText, centerX, dealerY + cardH + Math.max(2, (int)(6 * uiScale)), 0xFFFFFF);
			}
			
			if(!visiblePlayerHand.isEmpty())
			{
				int playerTotal	= this.getBlackjackValue(visiblePlayerHand);
				guiGraphics.drawCenteredString(this.font, "Player: " + playerTotal, centerX, playerY - Math.max(8, (int)(18 * uiScale)), 0xFFFFFF);
			}
			
			if(!this.menu.message.isEmpty())
			{
				// The message sits midway between the bottom of the dealer row and the top of the
				// player row.
				int messageY = (dealerY + cardH + playerY) / 2 - 4;
				guiGraphics.drawCenteredString(this.font, this.menu.message, centerX, messageY, 0xFFD700);
			}
			
			if(this.menu.blackjackMode == 1)
			{
				if(this.menu.role == 1)
				{
					String status;
					if(this.menu.gameState == 0)
					{
						status = "Press Space or click Deck to Deal";
					}
					else if(this.menu.playerWantsHit)
					{
						status = "Player wants to Hit. Deal a card.";
					}
					else if(this.menu.playerStood)
					{
						status = "Player Stood. Deal your cards.";
					}
					else
					{
						status = "Waiting for Player...";
					}
					guiGraphics.drawCenteredString(this.font, status, centerX, this.height - 20, 0xFFD700);
				}
				else if(this.menu.role == 2)
				{
					if(this.menu.gameState == 0)
					{
						guiGraphics.drawCenteredString(this.font, "Waiting for Dealer...", centerX, this.height - 50, 0xFFFFFF);
					}
					else if(this.menu.playerWantsHit || this.menu.playerStood)
					{
						guiGraphics.drawCenteredString(this.font, "Waiting for Dealer...", centerX, this.height - 50, 0xFFFFFF);
					}
				}
				else
				{
					guiGraphics.drawCenteredString(this.font, "Spectating...", centerX, this.height - 20, 0xAAAAAA);
				}
			}
			
			// Cost and reward are shown only in mode 0 and only when the menu's position holds a
			// CardDeckBlockEntity.
			if(this.minecraft != null && this.minecraft.level != null && this.minecraft.level.getBlockEntity(this.menu.getBlockPos()) instanceof CardDeckBlockEntity deckBE && this.menu.blackjackMode == 0)
			{
				int costX		= 15;
				int costY		= this.height - 40; 
				int rewardX		= 15;
				int rewardY		= this.height - 70;
				
				ItemStack cost		= deckBE.getPlayCost();
				ItemStack reward	= deckBE.getReward();
				
				if(!cost.isEmpty())
				{
					guiGraphics.renderItem(cost, costX, costY);
					guiGraphics.renderItemDecorations(this.font, cost, costX, costY);
					
					if(mouseX >= costX && mouseX <= costX + 16 && mouseY >= costY && mouseY <= costY + 16)
					{
						guiGraphics.renderTooltip(this.font, cost, mouseX, mouseY);
					}
					
					guiGraphics.drawString(this.font, "Cost", costX - 3, costY - 12, 0xDDDDDD, false);
					
					// Sums every inventory slot with the same item and components as the cost:
					// stacks of 10 and 5 show 15.
					int availableCount = 0;
					
					if(this.minecraft.player != null)
					{
						for(int i = 0; i < this.minecraft.player.getInventory().getContainerSize(); i++)
						{
							ItemStack invStack = this.minecraft.player.getInventory().getItem(i);
							if(ItemStack.isSameItemSameComponents(invStack, cost))
							{
								availableCount += invStack.getCount();
							}
						}
						
						guiGraphics.drawString(this.font, "Available: " + availableCount, costX + 22, costY + 4, 0xAAAAAA, false);
					}
				}
				
				if(!reward.isEmpty())
				{
					guiGraphics.renderItem(reward, rewardX, rewardY);
					guiGraphics.renderItemDecorations(this.font, reward, rewardX, rewardY);
					
					if(mouseX >= rewardX && mouseX <= rewardX + 16 && mouseY >= rewardY && mouseY <= rewardY + 16)
					{
						guiGraphics.renderTooltip(this.font, reward, mouseX, mouseY);
					}
					
					guiGraphics.drawString(this.font, "Reward", rewardX - 10, rewardY - 12, 0xDDDDDD, false);
				}
			}
		}
		else
		{
			this.hitButton.visible		= false;
			this.standButton.visible	= false;
			this.dealerButton.visible	= true;
			this.playerButton.visible	= true;
			
			super.render(guiGraphics, mouseX, mouseY, partialTick);
			
			guiGraphics.drawCenteredString(this.font, "Select your Role", centerX, centerY - 45, 0xFFFFFF);
		}
	}
	
	/**
	 * Cards are centred with 5-pixel gaps: with cardW 36, 3 cards and centre 400, spacing is 41
	 * and startX is 400 − 61 + 2 = 341, giving 341, 382 and 423.
	 */
	private void drawHand(GuiGraphics guiGraphics, List<String> hand, int centerX, int yPos, boolean hideSecond, boolean isPlayer, int deckX, int deckY, float currentTickTime, int cardW, int cardH)
	{
		if(hand == null || hand.isEmpty())
		{
			return;
		}
		
		int spacing	= cardW + 5;
		int startX	= centerX - ((hand.size() * spacing) / 2) + 2;
		
		for(int i = 0; i < hand.size(); i++)
		{
			if(this.isCardInQueue(isPlayer, i))
			{
				continue;
			}
			
			String card		= hand.get(i);
			String cleanCard= card.replace("#cheat", "");
			
			// The flip runs for 8 ticks after flip start on the dealer's second card; the face
			// shows from tick 4, where |cos(t·π)| reaches 0 and the card is edge-on.
			boolean isFlipping	= !isPlayer && i == 1 && (currentTickTime - dealerFlipStartTick) < 8.0f && this.menu.gameState == 0 && this.dealerFlipStartTick > 0 && (this.menu.blackjackMode == 0 || this.menu.role != 1);
			boolean hidden		= (hideSecond && i == 1) || (isFlipping && (currentTickTime - dealerFlipStartTick) < 4.0f);
			
			String texName		= hidden ? "back" : cleanCard;
			String animKey		= (isPlayer ? "p_" : "d_") + i + "_" + card;
			
			int targetX			= startX + (i * spacing);
			int targetY			= yPos;
			
			int renderX			= targetX;
			int renderY			= targetY;
			
			// The slide eases out cubically: at elapsed 3, t = 0.5 becomes 0.875 of the way; the
			// key carries the card string, so a new card at the same index animates on its own.
			if(this.animatingDrawCards.containsKey(animKey))
			{
				int startTick = this.animatingDrawCards.get(animKey);
				
				if(currentTickTime < startTick)
				{
					continue;
				}
				
				float elapsed = currentTickTime - startTick;
				
				if(elapsed < CARD_SLIDE_TICKS)
				{
					float t = elapsed / CARD_SLIDE_TICKS;
					t		= 1.0f - (float)Math.pow(1.0f - t, 3);
					
					renderX	= (int)(deckX + (targetX - deckX) * t);
					renderY	= (int)(deckY + (targetY - deckY) * t);
					
					if(elapsed < (CARD_SLIDE_TICKS / 2.0f))
					{
						texName = "back";
					}
				}
				else
				{
					// Once the slide is over the entry is dropped and the card is drawn at its
					// slot from then on.
					this.animatingDrawCards.remove(animKey);
				}
			}
			
			ResourceLocation tex = ResourceLocation.fromNamespaceAndPath("jackpot", "textures/gui/cards/" + texName + ".png");
			guiGraphics.pose().pushPose();
			// Translating to the card's top centre makes the flip scaling shrink it toward its
			// middle.
			guiGraphics.pose().translate(renderX + cardW / 2.0F, renderY, 0.0F);
			
			if(isFlipping)
			{
				float t			= (currentTickTime - dealerFlipStartTick) / 8.0f;
				// The 0.01 floor keeps the card from collapsing to zero width at the flip's
				// midpoint.
				float scaleX	= (float)Math.max(0.01, Math.abs(Math.cos(t * Math.PI)));
				
				guiGraphics.pose().scale(scaleX, 1.0f, 1.0f);
			}
			
			guiGraphics.blit(tex, -cardW / 2, 0, 0, 0, cardW, cardH, cardW, cardH);
			guiGraphics.pose().popPose();
		}
	}
	
	/**
	 * No panel texture is drawn; the screen is dimmed by renderBackground instead.
	 */
	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY){}
	
	@Override
	public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick)
	{
		// Covers the whole screen with half-transparent black behind the table.
		guiGraphics.fill(0, 0, this.width, this.height, 0x80000000);
	}
	
	/**
	 * Left empty so the default title and inventory labels are not drawn.
	 */
	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY){}
}
