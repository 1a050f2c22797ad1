/*
 * Hosts one inflated layout holding five score boards, several images and two league logos, and
 * shows only the board that matches the current sport type. The constructor inflates the layout,
 * fails fast if any expected child is absent, and collects the children it keeps into a
 * ScoreboardBinding. setScoreboardType stores the type and toggles board visibility. Most later
 * setters (scores, names, colours, logos, time) read that stored type and forward their data to
 * the matching board alone. Calls should therefore set the type before pushing data, because data
 * sent earlier stays on whichever board was active then.
 */
package app.scoreboard;

import app.capsule.LiveDetails;

import androidx.viewbinding.ViewBindings;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvetro.swishLive.ui.scoreboard.BasketballScoreboard;
import com.velvetro.swishLive.ui.scoreboard.FootUsScoreboard;
import com.velvetro.swishLive.ui.scoreboard.LogoLeagueView;
import com.velvetro.swishLive.ui.scoreboard.OppositionScoreboard;
import com.velvetro.swishLive.ui.scoreboard.ScoreBaseballView;
import com.velvetro.swishLive.ui.scoreboard.SetScoreboard;
import com.velvetro.swishLive.ui.studio.view.StudioSpeakersFilterView;

import java.util.List;

import app.binding.ScoreboardBinding;

import androidx.core.view.ViewKt;

import logging.Log2;

import app.sport.SportType;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A FrameLayout wrapper whose only child is the inflated layout root. It owns two pieces of shared
 * state, the binding and the sport type, and every public method reads one or both of them.
 */
public final class ScoreboardLayout extends FrameLayout {
    /**
     * Holds the views every setter writes to. The constructor sets it, but setBinding can replace
     * it or set it to null, so every method checks it and does nothing when it is null.
     */
    public ScoreboardBinding binding;
    /**
     * Chooses which board receives routed updates. Until setScoreboardType is called, updates go
     * to the opposition board. Note that the visibility toggling in setScoreboardType has not run
     * yet at that point.
     */
    public SportType scoreboardType = SportType.OPPOSITION;

    /**
     * Builds the whole view tree eagerly. Any missing child makes the constructor throw, so an
     * instance never exists with a half-filled binding from this path.
     */
    public ScoreboardLayout(@NotNull Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with attachToRoot false returns the layout's own root rather than this
        // FrameLayout. It also applies the FrameLayout's layout params to it. The root is then
        // added explicitly as the single child.
        View root = inflater.inflate(2131558685, this, false);
        addView(root);
        // Every child of the inflated layout must be present, whether the binding keeps it or not.
        requireView(root, 2131361977);
        requireView(root, 2131361978);
        requireView(root, 2131361979);
        // requireView's return type is inferred from the variable it is assigned to. If the layout
        // holds a different view class under this id, the unchecked cast fails here with a
        // ClassCastException, not inside requireView.
        LogoLeagueView leagueLogo = requireView(root, 2131361987);
        ImageView firstImage = requireView(root, 2131361996);
        ImageView secondImage = requireView(root, 2131361998);
        requireView(root, 2131362369);
        ImageView backgroundImage = requireView(root, 2131362371);
        requireView(root, 2131362388);
        requireView(root, 2131362392);
        requireView(root, 2131362399);
        requireView(root, 2131362409);
        requireView(root, 2131362418);
        requireView(root, 2131362419);
        requireView(root, 2131362428);
        requireView(root, 2131362429);
        requireView(root, 2131362430);
        requireView(root, 2131362435);
        requireView(root, 2131362436);
        requireView(root, 2131362541);
        LogoLeagueView oppositionLogo = requireView(root, 2131362705);
        ScoreBaseballView baseballBoard = requireView(root, 2131362844);
        BasketballScoreboard basketballBoard = requireView(root, 2131362845);
        FootUsScoreboard footUsBoard = requireView(root, 2131362848);
        OppositionScoreboard oppositionBoard = requireView(root, 2131362849);
        SetScoreboard setBoard = requireView(root, 2131362850);
        // The views assigned to locals are the ones the binding keeps. The rest are only checked
        // for presence.
        StudioSpeakersFilterView speakersFilter = requireView(root, 2131362920);
        // The layout's root is a ConstraintLayout.
        ConstraintLayout rootLayout = (ConstraintLayout) root;
        // Arguments are positional, so their order must match the ScoreboardBinding constructor
        // exactly. Swapping two views of the same type, such as the two LogoLeagueViews or the
        // ImageViews, would compile but wire the wrong view.
        binding = new ScoreboardBinding(leagueLogo, firstImage, secondImage, backgroundImage, oppositionLogo,
                baseballBoard, basketballBoard, footUsBoard,
                oppositionBoard, setBoard, speakersFilter);
    }

    /**
     * Looks up a direct or nested child by id under root and returns it cast to the caller's
     * expected type. It throws NullPointerException when the id is not found. The message uses the
     * resource name so the missing child can be identified without decoding the numeric id.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T requireView(View root, int id) {
        View child = ViewBindings.findChildViewById(root, id);
        if (child == null) {
            // getResourceName resolves the id through the root's Resources. An id unknown to those
            // resources would raise Resources.NotFoundException here instead of the intended
            // message.
            String message = "Missing required view with ID: ".concat(root.getResources().getResourceName(id));
            throw new NullPointerException(message);
        }
        // Erasure makes this cast unchecked at runtime. The real type check happens at the
        // caller's assignment.
        return (T) child;
    }

    /**
     * Sends both score strings and the per-team detail lists to the board chosen by the stored
     * type. Only the two score strings are null-checked here. The detail lists are passed through
     * unchanged to the board.
     */
    public final void updateScores(@NotNull String scoreA, @NotNull String scoreB, @NotNull List<String> teamADetail, @NotNull List<String> teamBDetail) {
        Intrinsics.checkNotNullParameter(scoreA, "scoreA");
        Intrinsics.checkNotNullParameter(scoreB, "scoreB");
        // Routing depends on enum declaration order. Reordering SportType constants would silently
        // send data to a different board. The mapping is 0 opposition, 1 and 2 the shared set
        // board, 3 baseball, 4 basketball, 5 the FootUs board.
        int ordinal = this.scoreboardType.ordinal();
        ScoreboardBinding currentBinding;
        if (ordinal != 0) {
            if (ordinal != 1 && ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        // Ordinals 6 and above match no branch, so the scores are dropped. For
                        // example, after setScoreboardType with an ordinal-6 type, this method
                        // only reaches requestLayout.
                        if (ordinal == 5) {
                            currentBinding = this.binding;
                            if (currentBinding != null) {
                                FootUsScoreboard footUsBoard = currentBinding.footUsBoard;
                                if (footUsBoard != null) {
                                    footUsBoard.setScoreDetails(scoreA, scoreB, teamADetail, teamBDetail);
                                }
                            }
                        }
                    } else {
                        currentBinding = this.binding;
                        if (currentBinding != null) {
                            BasketballScoreboard basketballBoard = currentBinding.basketballBoard;
                            if (basketballBoard != null) {
                                basketballBoard.setScoreDetails(scoreA, scoreB, teamADetail, teamBDetail);
                            }
                        }
                    }
                } else {
                    currentBinding = this.binding;
                    if (currentBinding != null) {
                        ScoreBaseballView baseballBoard = currentBinding.baseballBoard;
                        if (baseballBoard != null) {
                            baseballBoard.setScoreDetails(scoreA, scoreB, teamADetail, teamBDetail);
                        }
                    }
                }
            } else {
                currentBinding = this.binding;
                if (currentBinding != null) {
                    SetScoreboard setBoard = currentBinding.setBoard;
                    if (setBoard != null) {
                        setBoard.setScoreDetails(scoreA, scoreB, teamADetail, teamBDetail);
                    }
                }
            }
        } else {
            currentBinding = this.binding;
            if (currentBinding != null) {
                OppositionScoreboard oppositionBoard = currentBinding.oppositionBoard;
                if (oppositionBoard != null) {
                    oppositionBoard.setScoreDetails(scoreA, scoreB, teamADetail, teamBDetail);
                }
            }
        }

        // Runs on every path, including when nothing was forwarded. This lets the board remeasure
        // if the new text changed its size.
        this.requestLayout();
    }

    /**
     * Records the type for later routing, then shows exactly one board and sets the other four to
     * GONE. The exception is ordinal 6, which hides all five. The visibility of the other images
     * and logos is never touched here.
     */
    public final void setScoreboardType(@NotNull SportType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        // Stored before any visibility change and even for unsupported ordinals. The routed
        // setters therefore follow the new type even when the default branch only logs.
        this.scoreboardType = type;

        View board;
        // The ordinals here must agree with the routing in updateScores, setTeamLogos, updateTime
        // and the colour and name setters. Changing one mapping without the others would show one
        // board while feeding another.
        switch (type.ordinal()) {
            case 0:
                board = this.binding != null ? this.binding.oppositionBoard : null;
                if (board != null) {
                    // 0 is View.VISIBLE and 8 is View.GONE. GONE removes the board from layout
                    // entirely rather than just hiding it, so the visible board can take the
                    // space.
                    board.setVisibility(0);
                }

                board = this.binding != null ? this.binding.setBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }

                board = this.binding != null ? this.binding.baseballBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }

                board = this.binding != null ? this.binding.basketballBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }

                board = this.binding != null ? this.binding.footUsBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }
                break;
            case 1:
            case 2:
                ScoreboardBinding currentBinding = this.binding;
                if (currentBinding != null) {
                    SetScoreboard setBoard = currentBinding.setBoard;
                    if (setBoard != null) {
                        // Ordinals 1 and 2 share the set board. This flag is true only when the
                        // type is SETS_AND_GAME, which is how the two modes differ. It is applied
                        // before the board is made visible.
                        setBoard.setSetAndGame(type == SportType.SETS_AND_GAME);
                    }
                }

                // The set board is the one shown for both ordinals 1 and 2. The other four are set
                // to GONE below.
                board = this.binding != null ? this.binding.setBoard : null;
                if (board != null) {
                    board.setVisibility(0);
                }

                board = this.binding != null ? this.binding.oppositionBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }

                board = this.binding != null ? this.binding.baseballBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }

                board = this.binding != null ? this.binding.basketballBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }

                board = this.binding != null ? this.binding.footUsBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }
                break;
            case 3:
                board = this.binding != null ? this.binding.setBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }

                board = this.binding != null ? this.binding.oppositionBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }

                board = this.binding != null ? this.binding.basketballBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }

                board = this.binding != null ? this.binding.footUsBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }

                // The baseball board is shown last here, while other cases show theirs first. The
                // final state is the same because each board is touched once.
                board = this.binding != null ? this.binding.baseballBoard : null;
                if (board != null) {
                    board.setVisibility(0);
                }
                break;
            case 4:
                board = this.binding != null ? this.binding.setBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }

                board = this.binding != null ? this.binding.oppositionBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }

                board = this.binding != null ? this.binding.baseballBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }

                board = this.binding != null ? this.binding.basketballBoard : null;
                if (board != null) {
                    board.setVisibility(0);
                }

                board = this.binding != null ? this.binding.footUsBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }
                break;
            case 5:
                board = this.binding != null ? this.binding.setBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }

                board = this.binding != null ? this.binding.oppositionBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }

                board = this.binding != null ? this.binding.baseballBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }

                board = this.binding != null ? this.binding.basketballBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }

                board = this.binding != null ? this.binding.footUsBoard : null;
                if (board != null) {
                    board.setVisibility(0);
                }
                break;
            // Ordinal 6 sets every board to GONE. Routed setters also have no branch for it, so
            // nothing is displayed or updated on the boards.
            case 6:
                board = this.binding != null ? this.binding.setBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }

                board = this.binding != null ? this.binding.oppositionBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }

                board = this.binding != null ? this.binding.baseballBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }

                board = this.binding != null ? this.binding.basketballBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }

                board = this.binding != null ? this.binding.footUsBoard : null;
                if (board != null) {
                    board.setVisibility(8);
                }
                break;
            // Reached for ordinals above 6. Visibility is left as it was, but scoreboardType has
            // already been overwritten.
            default:
                Log2.logger.log("Not supposed to happened.");
                break;
        }

    }

    /**
     * Forwards both logos to the board chosen by the stored type. Either bitmap may be null, and
     * it is passed through as is. Ordinals 6 and above drop the call.
     */
    public final void setTeamLogos(@Nullable Bitmap teamALogo, @Nullable Bitmap teamBLogo) {
        int ordinal = this.scoreboardType.ordinal();
        ScoreboardBinding currentBinding;
        if (ordinal != 0) {
            if (ordinal != 1 && ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        if (ordinal == 5) {
                            currentBinding = this.binding;
                            if (currentBinding != null) {
                                FootUsScoreboard footUsBoard = currentBinding.footUsBoard;
                                if (footUsBoard != null) {
                                    footUsBoard.setTeamLogos(teamALogo, teamBLogo);
                                }
                            }
                        }
                    } else {
                        currentBinding = this.binding;
                        if (currentBinding != null) {
                            BasketballScoreboard basketballBoard = currentBinding.basketballBoard;
                            if (basketballBoard != null) {
                                basketballBoard.setTeamLogos(teamALogo, teamBLogo);
                            }
                        }
                    }
                } else {
                    currentBinding = this.binding;
                    if (currentBinding != null) {
                        ScoreBaseballView baseballBoard = currentBinding.baseballBoard;
                        if (baseballBoard != null) {
                            baseballBoard.setTeamLogos(teamALogo, teamBLogo);
                        }
                    }
                }
            } else {
                currentBinding = this.binding;
                if (currentBinding != null) {
                    SetScoreboard setBoard = currentBinding.setBoard;
                    if (setBoard != null) {
                        setBoard.setTeamLogos(teamALogo, teamBLogo);
                    }
                }
            }
        } else {
            currentBinding = this.binding;
            if (currentBinding != null) {
                OppositionScoreboard oppositionBoard = currentBinding.oppositionBoard;
                if (oppositionBoard != null) {
                    oppositionBoard.setTeamLogos(teamALogo, teamBLogo);
                }
            }
        }

    }

    /**
     * Unlike the other routed setters, only three boards take a clock: ordinal 0 (opposition), 4
     * (basketball) and 5 (FootUs). The set and baseball boards ignore time updates. quarter may be
     * null and is forwarded unchanged.
     */
    public final void updateTime(@NotNull String time, @Nullable String quarter) {
        Intrinsics.checkNotNullParameter(time, "time");
        int ordinal = this.scoreboardType.ordinal();
        ScoreboardBinding currentBinding;
        if (ordinal != 0) {
            // Any ordinal other than 0, 4 or 5 falls through both checks and updates nothing,
            // though requestLayout still runs.
            if (ordinal == 4) {
                currentBinding = this.binding;
                if (currentBinding != null) {
                    BasketballScoreboard basketballBoard = currentBinding.basketballBoard;
                    if (basketballBoard != null) {
                        basketballBoard.setTimerAndQuarter(time, quarter);
                    }
                }
            } else if (ordinal == 5) {
                currentBinding = this.binding;
                if (currentBinding != null) {
                    FootUsScoreboard footUsBoard = currentBinding.footUsBoard;
                    if (footUsBoard != null) {
                        footUsBoard.setTimerAndQuarter(time, quarter);
                    }
                }
            }
        } else {
            currentBinding = this.binding;
            if (currentBinding != null) {
                OppositionScoreboard oppositionBoard = currentBinding.oppositionBoard;
                if (oppositionBoard != null) {
                    oppositionBoard.setTimerAndQuarter(time, quarter);
                }
            }
        }

        // Runs even when no board was updated, matching updateScores.
        this.requestLayout();
    }

    /**
     * Not routed by type. It always targets the shared background image. The view is made visible
     * before the bitmap is set, and it stays visible when bitmap is null; setImageBitmap(null)
     * just clears the picture.
     */
    public final void setBackgroundImage(@Nullable Bitmap bitmap) {
        ScoreboardBinding currentBinding = this.binding;
        ImageView backgroundImage;
        if (currentBinding != null) {
            backgroundImage = currentBinding.backgroundImage;
            if (backgroundImage != null) {
                // ViewKt.setVisible(true) maps to View.VISIBLE.
                ViewKt.setVisible(backgroundImage, true);
            }
        }

        // The binding is read again rather than reused, so a setBinding call in between would be
        // honoured. On the main thread both reads normally see the same object.
        currentBinding = this.binding;
        if (currentBinding != null) {
            backgroundImage = currentBinding.backgroundImage;
            if (backgroundImage != null) {
                backgroundImage.setImageBitmap(bitmap);
            }
        }

    }

    /**
     * Shows the partner wall over the whole overlay, or hides it for null.
     */
    public final void setPartnerWall(@Nullable Bitmap bitmap) {
        ScoreboardBinding currentBinding = this.binding;
        // With no binding or no partner wall view, the call does nothing and the bitmap is not
        // kept for later.
        if (currentBinding != null && currentBinding.partnerWallImage != null) {
            currentBinding.partnerWallImage.setImageBitmap(bitmap);
            // Visibility follows the same bitmap, so passing null both clears the image and hides
            // the view. A non-null bitmap makes it visible.
            ViewKt.setVisible(currentBinding.partnerWallImage, bitmap != null);
        }
    }

    /**
     * Returns the live binding, not a copy. Callers can reach and change the board views directly,
     * bypassing the type routing.
     */
    @Nullable
    public final ScoreboardBinding getBinding() {
        return this.binding;
    }

    /**
     * Goes straight to the baseball board whatever the current type. Calling it while another
     * board is shown updates a hidden board, which becomes visible only after switching to ordinal
     * 3.
     */
    public final void setBaseballInfo(@NotNull LiveDetails liveDetails) {
        Intrinsics.checkNotNullParameter(liveDetails, "liveDetails");
        ScoreboardBinding currentBinding = this.binding;
        if (currentBinding != null) {
            ScoreBaseballView baseballBoard = currentBinding.baseballBoard;
            if (baseballBoard != null) {
                baseballBoard.setBaseballInfo(liveDetails);
            }
        }

        // Requests a new layout pass even when no baseball board is bound.
        this.requestLayout();
    }

    /**
     * Writes to the binding's leagueLogo view regardless of the current sport type. A null bitmap
     * is passed to setLogo unchanged.
     */
    public final void setBasketLeagueLogo(@Nullable Bitmap bitmap) {
        ScoreboardBinding currentBinding = this.binding;
        if (currentBinding != null) {
            LogoLeagueView leagueLogo = currentBinding.leagueLogo;
            if (leagueLogo != null) {
                leagueLogo.setLogo(bitmap);
            }
        }

    }

    /**
     * Replacing the binding redirects every later call to the new views. It does not move any
     * views into this layout or copy over state already shown. A null binding turns every setter
     * into a no-op.
     */
    public final void setBinding(@Nullable ScoreboardBinding binding) {
        this.binding = binding;
    }

    /**
     * Not routed by type. It always updates the FootUs board, even while another board is visible.
     */
    public final void setDownYard(@NotNull String downYard) {
        Intrinsics.checkNotNullParameter(downYard, "downYard");
        ScoreboardBinding currentBinding = this.binding;
        if (currentBinding != null) {
            FootUsScoreboard footUsBoard = currentBinding.footUsBoard;
            if (footUsBoard != null) {
                footUsBoard.setDownYard(downYard);
            }
        }

    }

    /**
     * Writes to the binding's oppositionLogo view, which is separate from the league logo set by
     * setBasketLeagueLogo. It also ignores the current sport type.
     */
    public final void setOppositionLeagueLogo(@Nullable Bitmap bitmap) {
        ScoreboardBinding currentBinding = this.binding;
        if (currentBinding != null) {
            LogoLeagueView oppositionLogo = currentBinding.oppositionLogo;
            if (oppositionLogo != null) {
                oppositionLogo.setLogo(bitmap);
            }
        }

    }

    /**
     * The colour is forwarded only to the board matching the stored type. Changing the type
     * afterwards does not carry it over, so colours must be set again after setScoreboardType. The
     * int is passed through unchanged.
     */
    public final void setTeamAColor(int teamAColor) {
        int ordinal = this.scoreboardType.ordinal();
        ScoreboardBinding currentBinding;
        if (ordinal != 0) {
            if (ordinal != 1 && ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        if (ordinal == 5) {
                            currentBinding = this.binding;
                            if (currentBinding != null) {
                                FootUsScoreboard footUsBoard = currentBinding.footUsBoard;
                                if (footUsBoard != null) {
                                    footUsBoard.setTeamAColor(teamAColor);
                                }
                            }
                        }
                    } else {
                        currentBinding = this.binding;
                        if (currentBinding != null) {
                            BasketballScoreboard basketballBoard = currentBinding.basketballBoard;
                            if (basketballBoard != null) {
                                basketballBoard.setTeamAColor(teamAColor);
                            }
                        }
                    }
                } else {
                    currentBinding = this.binding;
                    if (currentBinding != null) {
                        ScoreBaseballView baseballBoard = currentBinding.baseballBoard;
                        if (baseballBoard != null) {
                            baseballBoard.setTeamAColor(teamAColor);
                        }
                    }
                }
            } else {
                currentBinding = this.binding;
                if (currentBinding != null) {
                    SetScoreboard setBoard = currentBinding.setBoard;
                    if (setBoard != null) {
                        setBoard.setTeamAColor(teamAColor);
                    }
                }
            }
        } else {
            currentBinding = this.binding;
            if (currentBinding != null) {
                OppositionScoreboard oppositionBoard = currentBinding.oppositionBoard;
                if (oppositionBoard != null) {
                    oppositionBoard.setTeamAColor(teamAColor);
                }
            }
        }

    }

    /**
     * Routed like setTeamAColor. Only the active board's name is updated, and ordinals 6 and above
     * drop it.
     */
    public final void setTeamAName(@NotNull String teamAName) {
        Intrinsics.checkNotNullParameter(teamAName, "teamAName");
        int ordinal = this.scoreboardType.ordinal();
        ScoreboardBinding currentBinding;
        if (ordinal != 0) {
            if (ordinal != 1 && ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        if (ordinal == 5) {
                            currentBinding = this.binding;
                            if (currentBinding != null) {
                                FootUsScoreboard footUsBoard = currentBinding.footUsBoard;
                                if (footUsBoard != null) {
                                    footUsBoard.setTeamAName(teamAName);
                                }
                            }
                        }
                    } else {
                        currentBinding = this.binding;
                        if (currentBinding != null) {
                            BasketballScoreboard basketballBoard = currentBinding.basketballBoard;
                            if (basketballBoard != null) {
                                basketballBoard.setTeamAName(teamAName);
                            }
                        }
                    }
                } else {
                    currentBinding = this.binding;
                    if (currentBinding != null) {
                        ScoreBaseballView baseballBoard = currentBinding.baseballBoard;
                        if (baseballBoard != null) {
                            baseballBoard.setTeamAName(teamAName);
                        }
                    }
                }
            } else {
                currentBinding = this.binding;
                if (currentBinding != null) {
                    SetScoreboard setBoard = currentBinding.setBoard;
                    if (setBoard != null) {
                        setBoard.setTeamAName(teamAName);
                    }
                }
            }
        } else {
            currentBinding = this.binding;
            if (currentBinding != null) {
                OppositionScoreboard oppositionBoard = currentBinding.oppositionBoard;
                if (oppositionBoard != null) {
                    oppositionBoard.setTeamAName(teamAName);
                }
            }
        }

    }

    /**
     * Routed by the stored type with the same mapping as setTeamAColor. The other four boards keep
     * whatever team B colour they had.
     */
    public final void setTeamBColor(int teamBColor) {
        int ordinal = this.scoreboardType.ordinal();
        ScoreboardBinding currentBinding;
        if (ordinal != 0) {
            if (ordinal != 1 && ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        if (ordinal == 5) {
                            currentBinding = this.binding;
                            if (currentBinding != null) {
                                FootUsScoreboard footUsBoard = currentBinding.footUsBoard;
                                if (footUsBoard != null) {
                                    footUsBoard.setTeamBColor(teamBColor);
                                }
                            }
                        }
                    } else {
                        currentBinding = this.binding;
                        if (currentBinding != null) {
                            BasketballScoreboard basketballBoard = currentBinding.basketballBoard;
                            if (basketballBoard != null) {
                                basketballBoard.setTeamBColor(teamBColor);
                            }
                        }
                    }
                } else {
                    currentBinding = this.binding;
                    if (currentBinding != null) {
                        ScoreBaseballView baseballBoard = currentBinding.baseballBoard;
                        if (baseballBoard != null) {
                            baseballBoard.setTeamBColor(teamBColor);
                        }
                    }
                }
            } else {
                currentBinding = this.binding;
                if (currentBinding != null) {
                    SetScoreboard setBoard = currentBinding.setBoard;
                    if (setBoard != null) {
                        setBoard.setTeamBColor(teamBColor);
                    }
                }
            }
        } else {
            currentBinding = this.binding;
            if (currentBinding != null) {
                OppositionScoreboard oppositionBoard = currentBinding.oppositionBoard;
                if (oppositionBoard != null) {
                    oppositionBoard.setTeamBColor(teamBColor);
                }
            }
        }

    }

    /**
     * Routed like setTeamAName. An empty string is forwarded as is. Only a null value is rejected,
     * by the Intrinsics check.
     */
    public final void setTeamBName(@NotNull String teamBName) {
        Intrinsics.checkNotNullParameter(teamBName, "teamBName");
        int ordinal = this.scoreboardType.ordinal();
        ScoreboardBinding currentBinding;
        if (ordinal != 0) {
            if (ordinal != 1 && ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        if (ordinal == 5) {
                            currentBinding = this.binding;
                            if (currentBinding != null) {
                                FootUsScoreboard footUsBoard = currentBinding.footUsBoard;
                                if (footUsBoard != null) {
                                    footUsBoard.setTeamBName(teamBName);
                                }
                            }
                        }
                    } else {
                        currentBinding = this.binding;
                        if (currentBinding != null) {
                            BasketballScoreboard basketballBoard = currentBinding.basketballBoard;
                            if (basketballBoard != null) {
                                basketballBoard.setTeamBName(teamBName);
                            }
                        }
                    }
                } else {
                    currentBinding = this.binding;
                    if (currentBinding != null) {
                        ScoreBaseballView baseballBoard = currentBinding.baseballBoard;
                        if (baseballBoard != null) {
                            baseballBoard.setTeamBName(teamBName);
                        }
                    }
                }
            } else {
                currentBinding = this.binding;
                if (currentBinding != null) {
                    SetScoreboard setBoard = currentBinding.setBoard;
                    if (setBoard != null) {
                        setBoard.setTeamBName(teamBName);
                    }
                }
            }
        } else {
            currentBinding = this.binding;
            if (currentBinding != null) {
                OppositionScoreboard oppositionBoard = currentBinding.oppositionBoard;
                if (oppositionBoard != null) {
                    oppositionBoard.setTeamBName(teamBName);
                }
            }
        }

    }
}
